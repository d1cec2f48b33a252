/*
 * Handles the update-check response for IndexActivity. On code 1 it compares the installed
 * versionCode with data.version, and shows an update dialog only when the server's number is
 * higher. The dialog's buttons go to an UpdateDialogClickListener built with the same data object.
 * Parse failures are only logged, and transport errors are ignored.
 */
package app.community.callback;

import android.content.pm.PackageManager;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;
import app.util.AppUtils;

import com.app.huochewang.community.ui.IndexActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCheckCallback implements ResultCallback {
    public final IndexActivity activity;

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");
        try {
            JSONObject resp = new JSONObject(response);
            if (resp.getInt("code") == 1) {
                JSONObject data = resp.getJSONObject("data");
                // Stays 0 if the package lookup fails, so any positive server version then offers
                // the update. For example, installed 12 with server 13 shows the dialog, while
                // server 12 does not.
                int current_version = 0;
                try {
                    current_version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (current_version < data.getInt("version")) {
                    // Kept in updateDialog so the dialog listener can dismiss it.
                    activity.updateDialog = AppUtils.showUpdateDialog(activity, data.getString("update_title"),
                            data.getString("update_content"), new UpdateDialogClickListener(this, data));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
        // update-failure
    }

    public UpdateCheckCallback(IndexActivity activity) {
        this.activity = activity;
    }
}
