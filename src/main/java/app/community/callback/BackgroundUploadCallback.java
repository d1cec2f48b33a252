/*
 * Handles the reply to a background image save on the user profile screen. Code 1 shows the server
 * message and calls loadUserInfo on the activity; other codes show the message only, and an
 * unparsable body shows a save-error toast.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.UserInfoActivity;

import android.support.v7.app.AlertDialog;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundUploadCallback implements ResultCallback {

    public final UserInfoActivity activity;
    public final AlertDialog dialog;

    public BackgroundUploadCallback(UserInfoActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @Override
    public void onSuccess(String string) {
        ResponseLogger.log(string, "");
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getInt("code") == 1) {
                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                activity.loadUserInfo();
            } else {
                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "保存异常~", Toast.LENGTH_SHORT).show();
        }
        // The dialog is closed on every success path, parse error included, and onError closes it
        // too.
        dialog.dismiss();
    }

}
