/*
 * Handles the upload response for a resource wish. On code 1, it saves the returned url on the
 * activity and continues with submitWish, passing along the dialog it was given. Any other code, a
 * JSON error or a network error shows a toast and dismisses that dialog.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.ResourceWishActivity;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v7.app.AlertDialog;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class WishSubmitCallback implements ResultCallback
{
    public final ResourceWishActivity activity;
    public final AlertDialog dialog;

    public WishSubmitCallback(ResourceWishActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 1) {
                // On this path the dialog is not dismissed here. It is handed to submitWish along
                // with the url.
                activity.imageUploaded = true;
                activity.uploadedUrl = json.getString("url");
                activity.submitWish(dialog, json.getString("url"));
            } else {
                Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "提交异常~", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
