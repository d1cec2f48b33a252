/*
 * Handles the login reply for LoginActivity. On code 1 it saves the email, an empty password,
 * login_status true and the returned token in the "app_config" preferences, then finishes the
 * login activity. Otherwise it toasts the server message. The loading dialog is dismissed on every
 * path, including transport errors.
 */
package app.community.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.app.huochewang.community.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResultCallback;

/**
 * 登录后服务器响应处理回调
 */
public class LoginResponseCallback implements ResultCallback {
    public final LoginActivity activity;
    public final AlertDialog dialog;
    public final String email;
    public final String password;

    public LoginResponseCallback(LoginActivity activity, AlertDialog dialog, String email, String password) {
        this.activity = activity;
        this.dialog = dialog;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {

        try {
            JSONObject res = new JSONObject(response);
            // The has check sends a reply without "code" to the else branch. If "msg" is also
            // missing, that branch throws and shows "登录异常".
            if (res.has("code") && res.getInt("code") == 1) {
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = activity.getSharedPreferences("app_config",
                        Context.MODE_PRIVATE).edit();
                editor.putString("email", email);
                // 密码不保存在本地
                editor.putString("password", "");
                editor.putBoolean("login_status", true);
                // If "token" is missing this throws before commit, so none of the preceding puts
                // are saved and the login screen stays open.
                editor.putString("token", res.getString("token"));
                editor.commit();

                // Finishing only after commit returns means the preferences are already written
                // when the login screen closes.
                activity.finish();
            } else {
                Toast.makeText(activity, res.getString("msg"), Toast.LENGTH_SHORT).show();
            }

            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "登录异常", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

    }
}
