/*
 * Handles the server reply to an edit-profile upload that runs under a loading dialog. On code 1
 * it marks the avatar as uploaded on the activity and hands the still-open dialog to
 * updateUserInfo, which takes over dismissing it. Every other outcome shows a toast and dismisses
 * the dialog here.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.EditUserInfoActivity;

import android.support.v7.app.AlertDialog;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserInfoCallback implements ResultCallback {

    public final EditUserInfoActivity activity;
    public final AlertDialog dialog;

    public EditUserInfoCallback(EditUserInfoActivity activity, AlertDialog dialog) {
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
            // Only code 1 counts as success; a reply without a code key throws JSONException and
            // ends in the catch block.
            if (jsonObject.getInt("code") == 1) {
                activity.avatarUploaded = true;
                activity.updateUserInfo(dialog);
            } else {
                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "保存异常~", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

}
