/*
 * Handles the server's reply to deleting one of the user's comments listed in HuifuActivity. On
 * code 1 it drops that comment from the adapter's list and refreshes the view; any other code only
 * shows the server's message.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.HuifuActivity;

import app.community.model.ReplySummary;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResultCallback;

public class CommentDeleteCallback implements ResultCallback {
    public final HuifuActivity activity;
    public final int position;
    public final ReplySummary comment;

    public CommentDeleteCallback(HuifuActivity activity, int position) {
        this.activity = activity;
        this.position = position;
        // position must be a valid index into comments when this callback is built.
        this.comment = activity.adapter.comments.get(position);
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt("code") == 1) {
                Toast.makeText(this.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                // The row at position when the delete was requested is removed, wherever it sits
                // now.
                activity.adapter.comments.remove(comment);
                activity.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A malformed reply leaves the list untouched and shows a fixed error message.
            e.printStackTrace();
            Toast.makeText(this.activity, "删除异常~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
        // A transport error also leaves the list untouched.
        Toast.makeText(this.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
    }
}
