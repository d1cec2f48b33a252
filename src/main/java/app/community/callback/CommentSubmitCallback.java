/*
 * Handles the server reply after TopicCommentSender posts a new comment on a topic. On code 1 it
 * builds the comment locally from the submitted text and the stored user profile, since the server
 * supplies only the new comment's id. It then puts the comment at the top of the activity's reply
 * adapter, resizes the list and bumps the shown comment count. Every path ends by dismissing the
 * loading dialog.
 */
package app.community.callback;

import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import app.community.model.CommentItem;
import app.util.AppUtils;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;
import com.app.huochewang.community.fast.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送评论后服务器的响应处理回调
 */
public class CommentSubmitCallback implements ResultCallback {
    public final TopicCommentSender sender;
    public final AlertDialog dialog;
    /**
     * The text the user submitted, kept here because the success reply is read only for its id and
     * message, not the content.
     */
    public final String content;

    public CommentSubmitCallback(TopicCommentSender sender, AlertDialog dialog, String content) {
        this.sender = sender;
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");

        try {
            JSONObject res = new JSONObject(response);
            if (res.getInt("code") == 1) {
                Toast.makeText(sender.activity, res.getString("msg"), Toast.LENGTH_SHORT).show();
                // Closes the activity's own dialog field, which is distinct from the loading
                // dialog held here and dismissed further down.
                sender.activity.dialog.dismiss();

                // The stored profile is parsed as JSON. A missing id, username or avatar throws
                // JSONException, so the comment is not added and "发送异常" is shown even though the
                // server accepted it.
                JSONObject user = new JSONObject(AppUtils.getUserData(sender.activity));
                // Mirrors the comment JSON shape (id, content, empty replies, user, released_at)
                // so the new item can carry it as its raw JSON string.
                JSONObject newReplyJSON = new JSONObject();
                newReplyJSON.put("id", res.getInt("id"));
                newReplyJSON.put("content", content);
                newReplyJSON.put("replies", new JSONArray());

                JSONObject userObject = new JSONObject();
                userObject.put("id", user.getInt("id"));
                userObject.put("username", user.getString("username"));
                userObject.put("avatar", user.getString("avatar"));
                // rank may be JSON null. It is copied as JSONObject.NULL rather than read with
                // getJSONObject, which would throw on null.
                userObject.put("rank", user.isNull("rank") ? JSONObject.NULL : user.getJSONObject("rank"));

                newReplyJSON.put("user", userObject);
                newReplyJSON.put("released_at", "刚刚");
                // Index 0 puts the new comment first. The fixed text "刚刚" stands in for the time,
                // because no timestamp is read from the reply.
                sender.activity.replyAdapter.items.add(0, new CommentItem(res.getInt("id"), user.getInt("id"), newReplyJSON.toString(), user.getString("avatar"), user.getString("username"), content, "", "", "", "", 0, "刚刚"));
                sender.activity.replyAdapter.notifyDataSetChanged();
                // The list height is recomputed after the item count changes so the new row is not
                // clipped.
                sender.activity.setListViewHeight(sender.activity.repliesList);
                ((TextView) sender.activity.findViewById(R.id.huifu_total)).setText("共" + (++sender.activity.commentCount) + "条评论");

            } else {
                Toast.makeText(sender.activity, res.getString("msg"), Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(sender.activity, "发送异常", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

    }

    @Override
    public void onError(String error) {
        Toast.makeText(sender.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
