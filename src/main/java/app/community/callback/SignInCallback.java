/*
 * Shows the result of a sign-in request from CommunityActivity. Whenever the reply has a "code",
 * its "msg" is toasted whatever the code's value, and the loading dialog is then dismissed on all
 * paths.
 */
package app.community.callback;

import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.app.huochewang.community.ui.CommunityActivity;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResultCallback;

/**
 * 签到后服务器响应处理回调
 */
public class SignInCallback implements ResultCallback {

    public final CommunityActivity activity;
    public final AlertDialog dialog;

    public SignInCallback(CommunityActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onError(String tips) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();

        dialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject res = new JSONObject(response);
            // Any code value counts. A reply without "code" shows nothing and just closes the
            // dialog.
            if (res.has("code")) {

                Toast.makeText(activity, res.getString("msg"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "签到异常", Toast.LENGTH_SHORT).show();
        }

        // Runs after success, replies without a code and parse errors alike.
        dialog.dismiss();
    }
}
