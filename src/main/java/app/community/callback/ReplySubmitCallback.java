/*
 * Handles the server reply after a reply to a comment is posted through ReplyAddCallback. On code
 * 1 it appends the reply to the activity's reply adapter, using the stored user profile and the
 * submitted text. It then resizes the list and increments the shown reply count; otherwise it
 * toasts the server message. The loading dialog is dismissed on every path.
 */
package app.community.callback;

import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import app.util.AppUtils;
import c.b.a.a.callback.ResultCallback;
import com.app.huochewang.community.fast.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送回复到服务器后响应处理回调
 */
public class ReplySubmitCallback implements ResultCallback {
    public final ReplyAddCallback sender;
    public final AlertDialog dialog;
    public final String content;

    public ReplySubmitCallback(ReplyAddCallback sender, AlertDialog dialog, String content) {

        this.sender = sender;
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject res = new JSONObject(response);
            if (res.getInt("code") == 1) {
                Toast.makeText(sender.activity, res.getString("msg"), Toast.LENGTH_SHORT).show();
                // Closes the activity's own dialog field, separate from the loading dialog
                // dismissed below.
                sender.activity.dialog.dismiss();
                //先拿到当前登录用户的个人资料

                System.out.println("字符串" + AppUtils.getUserData(sender.activity));
                // A missing profile field throws JSONException here. No item is added and "发送异常"
                // is shown, even though the server accepted the reply.
                JSONObject user = new JSONObject(AppUtils.getUserData(sender.activity));
                // The time shown is the fixed text "刚刚" rather than a value read from the reply.
                sender.activity.replyAdapter.addItem(user.getInt("id"),
                        user.getString("avatar"), user.getString("username"),
                        content, "刚刚");
                sender.activity.replyAdapter.notifyDataSetChanged();
                // The list height is recomputed after the adapter changes so the new row is
                // visible.
                sender.activity.setListHeightToContent(sender.activity.replyList);
                //回复总数+1
                ((TextView) sender.activity.findViewById(R.id.huifu_total)).setText("共" + (++sender.activity.replyCount) + "条回复");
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
