/*
 * When a view is chosen, sends a buy request for the activity's current item with the token, the
 * item id and the encoded contact fields. The result goes to ExchangeCallback, which reads dialog
 * and activity back from this object.
 */
package app.community.callback;

import com.app.huochewang.community.ui.ShangContentActivity;

import app.util.AppUtils;
import android.support.v7.app.AlertDialog;
import app.util.text.StringUtils;
import c.b.a.a.callback.ViewIdCallback;

public class GoodsBuyListener implements ViewIdCallback
{
    public final ShangContentActivity activity;
    public final String phone;
    public final String name;
    public final String address;
    public AlertDialog dialog;

    public GoodsBuyListener(ShangContentActivity activity, String phone, String name, String address) {
        this.activity = activity;
        this.phone = phone;
        this.name = name;
        this.address = address;
    }

    @Override
    public void onIdSelected(int viewId) {
        // dialog is assigned before the request goes out because ExchangeCallback dismisses
        // owner.dialog when the response arrives. viewId itself is not used.
        dialog = AppUtils.showLoadingDialog(activity);
        AppUtils.postForm("https://api.community.example/api/shop/buy_goods",
                StringUtils.newBuilder("token=").append(AppUtils.getToken(activity)).append("&goods_id=")
                        .append(activity.itemId).append("&phone=").append(AppUtils.encodeParam(phone)).append("&name=")
                        .append(AppUtils.encodeParam(name)).append("&address=").append(AppUtils.encodeParam(address)).toString(), new ExchangeCallback(this));
    }
}
