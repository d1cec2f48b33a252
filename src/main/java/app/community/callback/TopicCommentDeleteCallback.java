/*
 * Handles the server reply to deleting a reply on the topic detail screen. The CommentItem is
 * captured when the callback is built, so onSuccess does not depend on the index still pointing at
 * the same row. An unparsable body shows a delete-error toast, and a transport error shows the
 * fixed retry toast; neither touches the list.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.TopicContentActivity;

import app.community.model.CommentItem;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResultCallback;

/**
 * Removes the reply that was at the given position once the server answers with code 1. Any other
 * code only shows the server message.
 */
public class TopicCommentDeleteCallback implements ResultCallback {

    public final TopicContentActivity activity;
    public final int position;
    public final CommentItem comment;
    
    public TopicCommentDeleteCallback(TopicContentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
        // Reading the item here means position must be in range when the callback is constructed;
        // an out-of-range index throws in the constructor.
        this.comment = activity.replyAdapter.items.get(position);
    }

    @Override
    public void onSuccess(String jsonStr) {
		try {
            JSONObject root = new JSONObject(jsonStr);
			if (root.getInt("code") == 1) {
                Toast.makeText(activity, root.getString("msg"), Toast.LENGTH_SHORT).show();
                // The reply at position when the callback was built is removed, wherever it sits
                // now.
                activity.replyAdapter.items.remove(comment);
                // Notified only after a successful removal, so the list redraws once per deleted
                // reply.
                activity.replyAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity, root.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "删除异常~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
    }

}
