/*
 * Handles the reply to an unfollow request on the user profile screen, as the counterpart of
 * AddFollowCallback. Code 1 inverts the activity's followed flag and restores the follow icon, the
 * label text and its green color. Other codes show the server message, and an unparsable body
 * shows a cancel-error toast. The dialog passed in is dismissed on every path, onError included.
 */
package app.community.callback;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.UserInfoActivity;

import android.support.v7.app.AlertDialog;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UnfollowCallback implements ResultCallback {

    public final UserInfoActivity activity;
    public final AlertDialog dialog;
    public final ImageView imageView;
    public final TextView textView;

    public UnfollowCallback(UserInfoActivity activity, AlertDialog dialog, ImageView imageView, TextView textView) {
        this.activity = activity;
        this.dialog = dialog;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @Override
    public void onSuccess(String string) {
        // The raw body is logged under the unfollow label before it is parsed.
        ResponseLogger.log(string, "取消关注");
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getInt("code") == 1) {
                // Unfollowed: flip the state and show the "follow" button again
                activity.followed = !activity.followed;
                imageView.setImageResource(R.drawable.vector_gz_1);
                textView.setText("关注");
                // Color.rgb builds an opaque color from these channel values, whereas
                // AddFollowCallback sets its label with the hex constant 0xFF03A9F4.
                textView.setTextColor(Color.rgb(139, 195, 74));
                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "取消异常", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

}
