/*
 * Completes a registration request that was sent while a loading dialog is shown. On code 1 it
 * shows the server message, saves the email in the private app_config preferences, clears any
 * saved password and closes the registration screen. On any other result it refreshes the captcha,
 * so a new attempt needs a fresh one. Every path ends by dismissing the dialog.
 */
package app.community.callback;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.app.huochewang.community.ui.RegActivity;

import android.support.v7.app.AlertDialog;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCallback implements ResultCallback {

    public final RegActivity activity;
    public final AlertDialog dialog;
    public final String email;
    public final String password;

    public RegisterCallback(RegActivity activity, AlertDialog dialog, String email, String password) {
        this.activity = activity;
        this.dialog = dialog;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @Override
    public void onSuccess(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // The has check means a reply without a code is treated as a failure instead of
            // throwing.
            if (jsonObject.has("code") && jsonObject.getInt("code") == 1){
                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = activity.getSharedPreferences("app_config", Activity.MODE_PRIVATE).edit();
                editor.putString("email", email);
                // 密码不保存在本地
                editor.putString("password", "");
                // commit writes synchronously, so the email is stored before finish closes the
                // screen.
                editor.commit();
                activity.finish();
                dialog.dismiss();
            } else {
                activity.refreshCaptcha();
                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "注册异常", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

}
