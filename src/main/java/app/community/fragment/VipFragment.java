/*
 * Shows the user's membership and handles card activation. onResume reads the cached notice config
 * and user data to draw the membership type and expiry, and stores the purchase-card URL used by
 * the buy button. The activate button asks for confirmation and passes the typed card code to
 * CardActivateListener, whose response callback calls refreshUserInfo to fetch the profile again
 * through VipUserInfoCallback. onCreateView sets context and rootView, which onResume, onClick and
 * refreshUserInfo all rely on.
 */
package app.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.Fragment;
import app.util.AppUtils;

import com.app.huochewang.community.fast.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VipFragment extends Fragment implements View.OnClickListener {
    public Context context;
    /**
     * Indexed by the profile's vip_type, so values 0 to 3 pick these four labels in order.
     */
    public String[] vipTypeNames = {"普通用户", "月费会员", "年费会员", "永久会员"};
    public JSONObject noticeConfig, userInfo;
    public String purchaseCardUrl;
    public View rootView;

    @Override
    public void onResume() {
        super.onResume();
        try {
            SharedPreferences config = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
            // If the stored notice config is not valid JSON, the JSONException ends the method
            // before any text is set, and purchaseCardUrl keeps its previous value.
            noticeConfig = new JSONObject(config.getString("notice", ""));
            TextView mn = rootView.findViewById(R.id.m_num);
            purchaseCardUrl = noticeConfig.getString("purchase_card_url");
            final TextView tvType = rootView.findViewById(R.id.vip_type);
            final TextView tvTime = rootView.findViewById(R.id.vip_date);
            if (AppUtils.isLoggedIn(context)) {
                userInfo = new JSONObject(AppUtils.getUserData(context));
                tvType.setText(vipTypeNames[userInfo.getInt("vip_type")]);
                // A null vip_time falls back to the same fixed expiry text used when logged out.
                if (!userInfo.isNull("vip_time")) {
                    tvTime.setText("到期时间：" + userInfo.getString("vip_time"));
                } else {
                    tvTime.setText("到期时间：1970-1-1");
                }
            } else {
                tvTime.setText("到期时间：1970-1-1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.jifen_open) {

        } else if (view.getId() == R.id.km_open) {
            TextView tx = rootView.findViewById(R.id.km_edit);
            // An empty code is rejected here, before any dialog opens or any request is sent.
            if (tx.getText().toString().isEmpty()) {
                Toast.makeText(context, "请输入卡密", Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.showNoticeDialog(context, "确定激活卡密？", new CardActivateListener(this, tx));
            }
        } else if (view.getId() == R.id.mai_km) {
            // purchaseCardUrl is set only when onResume gets that far without a JSON error, so it
            // can still be null here.
            if (purchaseCardUrl != null && !purchaseCardUrl.isEmpty()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(purchaseCardUrl));
                startActivity(intent);
            } else {
                Toast.makeText(context, "配置未获取", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        context = getActivity();
        rootView = paramLayoutInflater.inflate(R.layout.fragment_open_vip, paramViewGroup, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        paramView.findViewById(R.id.jifen_open).setOnClickListener(this);
        paramView.findViewById(R.id.km_open).setOnClickListener(this);
        paramView.findViewById(R.id.mai_km).setOnClickListener(this);
    }

    /**
     * When logged in, fetches the profile and lets VipUserInfoCallback store it and redraw.
     * Otherwise clears the stored token and login flag.
     */
    public void refreshUserInfo() {
        if (AppUtils.isLoggedIn(context)) {
            AppUtils.postForm("https://api.community-app.example/api/user/get_myself", "token=" + AppUtils.getToken(context), new VipUserInfoCallback(this));
        } else {
            SharedPreferences config = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor edin = config.edit();
            edin.putBoolean("login_status", false);
            edin.putString("token", "");
            // commit writes synchronously, so the cleared login state is stored before the method
            // returns.
            edin.commit();
        }
    }
}
