/*
 * Reports the result of a goods exchange request sent by GoodsBuyListener. The server's msg is
 * toasted whatever the code is, and a fixed toast covers unreadable JSON or a network error. The
 * owner's loading dialog is dismissed on every path.
 */
package app.community.callback;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResultCallback;

public class ExchangeCallback implements ResultCallback
{
    public final GoodsBuyListener owner;

    public ExchangeCallback(GoodsBuyListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 1) {
                Toast.makeText(owner.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(owner.activity, "兑换异常~", Toast.LENGTH_SHORT).show();
        }
        // This runs after both the parsed path and the JSONException path, so the dialog opened in
        // GoodsBuyListener.onIdSelected closes whatever the body held.
        owner.dialog.dismiss();
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(owner.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        owner.dialog.dismiss();
    }
}
