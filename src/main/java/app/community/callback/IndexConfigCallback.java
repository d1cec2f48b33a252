/*
 * Applies the startup configuration for IndexActivity. On code 1 it stores service_url on the
 * activity, shows the notice dialog, saves the whole data object as JSON text under notice in the
 * app_config preferences, and finally sets configLoaded. Non-success codes and transport errors
 * change nothing.
 */
package app.community.callback;

import android.content.Context;
import android.content.SharedPreferences;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;
import app.util.AppUtils;

import com.app.huochewang.community.ui.IndexActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexConfigCallback implements ResultCallback {
    public final IndexActivity activity;

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");
        try {
            JSONObject json = new JSONObject(response);
            // A missing code makes getInt throw, and the catch only logs it, so configLoaded is
            // left as it was.
            if (json.getInt("code") == 1) {
                JSONObject config = json.getJSONObject("data");
                // A missing key further down throws after serviceUrl is already set, so the
                // dialog and the saved notice are then skipped.
                activity.serviceUrl = config.getString("service_url");
                AppUtils.showTwoButtonDialog(activity, config.getString("notice_title"), config.getString("notice_content"));
                SharedPreferences sp = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("notice", config.toString());
                // commit writes synchronously, so the notice is stored before configLoaded is set.
                editor.commit();
                activity.configLoaded = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
        //notice-failure
    }

    public IndexConfigCallback(IndexActivity activity) {
        this.activity = activity;
    }
}
