/*
 * Handles the card-exchange response for CardActivateListener. It shows the server's msg as a
 * toast, refreshes the owning VipFragment's user info on code 1, and dismisses the loading dialog
 * the listener opened on both the error and the success path.
 */
package app.community.fragment;

import android.widget.Toast;

import android.support.v7.app.AlertDialog;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CardExchangeCallback implements ResultCallback {
    public final CardActivateListener parent;
    public final AlertDialog dialog;

    public CardExchangeCallback(CardActivateListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onError(String result) {
        Toast.makeText(parent.fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject resp = new JSONObject(result);
            // Only code 1 calls refreshUserInfo; any other code shows the message and leaves the
            // displayed membership as it was.
            if (resp.getInt("code") == 1) {
                Toast.makeText(parent.fragment.context, resp.getString("msg"), Toast.LENGTH_SHORT).show();
                parent.fragment.refreshUserInfo();
            } else {
                Toast.makeText(parent.fragment.context, resp.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(parent.fragment.context, "异常~", Toast.LENGTH_SHORT).show();
        }
        // This sits after the try/catch so the dialog closes whether the JSON parsed or not.
        dialog.dismiss();
    }
}
