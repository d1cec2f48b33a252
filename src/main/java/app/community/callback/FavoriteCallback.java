/*
 * Handles the server reply to a favorite request on the topic detail screen. Code 1 inverts the
 * activity's collected flag, sets the icon to vector_aixin_2 and shows the server message. Other
 * codes show the message only, and an unparsable reply shows a favorite-error toast. The dialog is
 * dismissed on every path, success or error.
 */
package app.community.callback;

import android.widget.ImageView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.TopicContentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResultCallback;

/**
 * 收藏之后服务器的相应处理回调
 */
public class FavoriteCallback implements ResultCallback {

    public final TopicContentActivity activity;
    public final AlertDialog dialog;
    public final ImageView icon;

    @Override
    public void onSuccess(String response) {
        // Unlike the follow callbacks, this one does not pass the body to ResponseLogger.
        try {
            JSONObject res = new JSONObject(response);
            if (res.getInt("code") == 1) {

                // Inverted, not set to true, so the flag ends true only if it was false when the
                // reply arrived.
                activity.collected = !activity.collected;

                icon.setImageResource(R.drawable.vector_aixin_2);
                Toast.makeText(activity, res.getString("msg"), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(activity, res.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "收藏异常", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    public FavoriteCallback(TopicContentActivity activity, AlertDialog dialog, ImageView icon) {
        this.activity = activity;
        this.dialog = dialog;
        this.icon = icon;
    }

}
