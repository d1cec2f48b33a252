/*
 * Handles the user-info reply for VipFragment in two stages. The first stage stores the session in
 * the app_config preferences. On code 1 it sets login_status and writes the returned data object
 * under user_data; on code 0 it sets login_status to false. The second stage always rereads
 * preferences and parses the stored notice JSON and user data into the fragment. It then fills
 * purchaseCardUrl and the VIP type and expiry labels. A parse failure in the first stage is only
 * printed, while one in the second shows a generic error toast.
 */
package app.community.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.Toast;

import c.b.a.a.callback.ResultCallback;
import app.util.AppUtils;

import com.app.huochewang.community.fast.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VipUserInfoCallback implements ResultCallback {
    public final VipFragment fragment;

    public VipUserInfoCallback(VipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String result) {
        // A failed request is not repeated; the labels keep the stored data.
        Toast.makeText(fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject rest = new JSONObject(result);
            // Code 1 stores the returned user object, and code 0 marks the session logged out. Any
            // other code leaves the stored data unchanged.
            if (rest.getInt("code") == 1) {
                // rest is reused for the inner data object, and that object is what user_data
                // receives.
                rest = rest.getJSONObject("data");
                SharedPreferences config = fragment.context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor edin = config.edit();
                edin.putBoolean("login_status", true);
                edin.putString("user_data", rest.toString());
                // commit writes synchronously, so the second stage below already sees the values
                // just stored.
                edin.commit();
            } else if (rest.getInt("code") == 0) {
                SharedPreferences config = fragment.context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor edin = config.edit();
                edin.putBoolean("login_status", false);
                edin.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whatever the first block did, so the labels show stored data, which may be older
        // than this reply.
        try {
            SharedPreferences config = fragment.context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
            fragment.noticeConfig = new JSONObject(config.getString("notice", ""));
            fragment.userInfo = new JSONObject(AppUtils.getUserData(fragment.context));
            TextView mn = fragment.rootView.findViewById(R.id.m_num);
            // A notice without purchase_card_url throws here, after noticeConfig and userInfo have
            // already been set on the fragment.
            fragment.purchaseCardUrl = fragment.noticeConfig.getString("purchase_card_url");
            TextView tvType = fragment.rootView.findViewById(R.id.vip_type);
            TextView tvTime = fragment.rootView.findViewById(R.id.vip_date);
            // vip_type is used directly as an index into vipTypeNames, so only 0 to 3 can be
            // shown.
            tvType.setText(fragment.vipTypeNames[fragment.userInfo.getInt("vip_type")]);
            // isNull is true for both a missing key and a JSON null, so either case shows the
            // fixed fallback text instead of reading the field.
            tvTime.setText(fragment.userInfo.isNull("vip_time") ? "到期时间：1970-1-1" : "到期时间：" + fragment.userInfo.getString("vip_time"));
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(fragment.context, "异常~", Toast.LENGTH_SHORT).show();
        }
    }
}
