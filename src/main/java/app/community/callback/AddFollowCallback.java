/*
 * Handles the server reply to a follow request from the user profile screen. On code 1 it flips
 * the activity's followed flag, switches the icon and label to the followed look and shows the
 * server message. Any other code, or a body that fails to parse, only shows a toast. Both
 * onSuccess and onError dismiss the dialog passed in, so it closes whatever the outcome.
 */
package app.community.callback;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.UserInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

/**
 * 关注服务器响应处理回调
 */
public class AddFollowCallback implements ResultCallback {

    public final UserInfoActivity activity;
    public final AlertDialog dialog;
    public final ImageView icon;
    public final TextView label;

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "关注");

        try {
            JSONObject res = new JSONObject(response);
            if (res.getInt("code") == 1) {
                // The flag is inverted rather than set, so it ends true only if it was false
                // before this reply arrived.
                activity.followed = !activity.followed;
                icon.setImageResource(R.drawable.vector_gz_2);
                label.setText("已关注");
                label.setTextColor(0xFF03A9F4);
                Toast.makeText(activity, res.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, res.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "关注异常", Toast.LENGTH_SHORT).show();
        }

        // Runs after the try block on every success path, the parse-failure path included.
        dialog.dismiss();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    public AddFollowCallback(UserInfoActivity activity, AlertDialog dialog, ImageView icon, TextView label) {
        this.activity = activity;
        this.dialog = dialog;
        this.icon = icon;
        this.label = label;
    }
}
