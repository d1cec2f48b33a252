/*
 * Handles the server reply to a request for an app's link. On code 1 it opens the returned "link"
 * with an ACTION_VIEW intent started from the given activity; otherwise it toasts the server's
 * "msg". Every path ends by dismissing the loading dialog passed in.
 */
package app.community.callback;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.app.huochewang.community.ui.AppDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

/**
 * 获取应用链接后用浏览器打开的回调
 */
public class AppLinkCallback implements ResultCallback {
    public final AppDetailsActivity activity;
    public final AlertDialog dialog;

    public AppLinkCallback(AppDetailsActivity activity, AlertDialog dialog) {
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
        ResponseLogger.log(response, "");

        try {
            JSONObject res = new JSONObject(response);
            // Only code 1 counts as success. A missing "code", "link" or "msg" key throws
            // JSONException, which is caught below and shown as the generic "异常~" toast.
            if (res.getInt("code") == 1) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(res.getString("link")));

                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, res.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "异常~", Toast.LENGTH_SHORT).show();
        }

        // Runs after success, server failure and parse failure alike, so the dialog is always
        // closed once a response arrives.
        dialog.dismiss();
    }
}
