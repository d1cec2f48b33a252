/*
 * Records the server's login-status answer for the index screen. It stores the boolean
 * "login_status" in the "app_config" preferences, true only for code 1.
 */
package app.community.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.huochewang.community.ui.IndexActivity;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

/**
 * 首页获取登录状态的回调
 */
public class IndexLoginStatusCallback implements ResultCallback {

    public final IndexActivity activity;

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");

        SharedPreferences.Editor editor = activity.getSharedPreferences("app_config",
                Context.MODE_PRIVATE).edit();

        try {
            JSONObject res = new JSONObject(response);

            if (res.getInt("code") == 1) {
                editor.putBoolean("login_status", true);
            } else {
                editor.putBoolean("login_status", false);
            }
            // commit writes synchronously and is reached only when "code" parsed, so a malformed
            // reply writes nothing.
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public IndexLoginStatusCallback(IndexActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so a failed request keeps whatever login_status was stored before.
     */
    @Override
    public void onError(String tips) {

    }
}
