/*
 * Shows the profile tab: avatar, name, signature and six counters, each with a row that opens its
 * own screen. onCreateView keeps the activity as context and the inflated root, and onViewCreated
 * wires the click targets. On every start, onStart either requests the logged-in user's profile or
 * resets the views to a logged-out placeholder and clears the stored login. UserInfoCallback
 * writes the profile reply back into rootView and userId. onClick sends users who are not logged
 * in to the login screen for every target except settings, and passes userId to four of the
 * screens.
 */
package app.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.text.StringUtils;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.FensiActivity;
import com.app.huochewang.community.ui.GuanzhuActivity;
import com.app.huochewang.community.ui.HuifuActivity;
import com.app.huochewang.community.ui.JifenActivity;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.MsgNoticeActivity;
import com.app.huochewang.community.ui.SettingActivity;
import com.app.huochewang.community.ui.ShoucangActivity;
import com.app.huochewang.community.ui.TieziActivity;
import com.app.huochewang.community.ui.UserInfoActivity;

public class UserFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    public Context context;
    public View rootView;
    /**
     * Set from the profile reply's id by UserInfoCallback. It stays 0 until a reply with code 1
     * arrives, and whatever it holds is what the counter screens receive.
     */
    public int userId;

    @Override
    public void onStart() {
        super.onStart();
        // Because this runs on every start, returning from login or another screen refreshes the
        // profile. The value from AppUtils.getToken is sent as the token form field.
        if (AppUtils.isLoggedIn(context)) {
            AppUtils.postForm("https://api.service.example/api/user/get_myself",
                    StringUtils.newBuilder("token=").append(AppUtils.getToken(context)).toString(),
                    new UserInfoCallback(this));
        } else {
            // The logged-out branch restores the default avatar, placeholder text and zero
            // counters, and hides the edit control that a code-1 profile reply shows.
            ImageView imageView = (ImageView) rootView.findViewById(R.id.user_img);
            imageView.setImageResource(R.drawable.vector_userf);
            ((TextView) rootView.findViewById(R.id.username)).setText("您还未登录");
            ((TextView) rootView.findViewById(R.id.signature)).setText("赶紧登录加入我们吧~");
            ((TextView) rootView.findViewById(R.id.guanzhu_num)).setText("0");
            ((TextView) rootView.findViewById(R.id.fensi_num)).setText("0");
            ((TextView) rootView.findViewById(R.id.jifen_num)).setText("0");
            ((TextView) rootView.findViewById(R.id.tiezi_num)).setText("0");
            ((TextView) rootView.findViewById(R.id.huifu_num)).setText("0");
            ((TextView) rootView.findViewById(R.id.shoucang_num)).setText("0");
            rootView.findViewById(R.id.edit).setVisibility(View.GONE);
            // Writes login_status false and overwrites the token in the app_config preferences;
            // commit writes synchronously before onStart returns.
            SharedPreferences.Editor edit = context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit();
            edit.putBoolean("login_status", false);
            edit.putString("token", "");
            edit.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        return rootView;
    }

    /**
     * The click targets are wired on the view passed in, which is the root returned by
     * onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.msg).setOnClickListener(this);
        view.findViewById(R.id.user_con).setOnClickListener(this);
        view.findViewById(R.id.guanzhu).setOnClickListener(this);
        view.findViewById(R.id.fensi).setOnClickListener(this);
        view.findViewById(R.id.jifen).setOnClickListener(this);
        view.findViewById(R.id.tiezi).setOnClickListener(this);
        view.findViewById(R.id.huifu).setOnClickListener(this);
        view.findViewById(R.id.shoucang).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        Bundle bundle = null;
        // Every branch except settings first checks AppUtils.isLoggedIn and falls back to the
        // login screen.
        if (v.getId() == R.id.user_con) {
            if(!AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, LoginActivity.class);
            }else {
                intent = new Intent(context, UserInfoActivity.class);
            }
        } else if (v.getId() == R.id.setting) {
            intent = new Intent(context, SettingActivity.class);
        } else if (v.getId() == R.id.msg) {
            if(!AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, LoginActivity.class);
            }else {
                intent = new Intent(context, MsgNoticeActivity.class);
            }
        } else if (v.getId() == R.id.guanzhu) {
            if(!AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, LoginActivity.class);
            }else {
                intent = new Intent(context, GuanzhuActivity.class);
                // The extra is keyed userId; if no profile reply has arrived yet, it carries 0.
                bundle = new Bundle();
                bundle.putInt("userId", this.userId);
                intent.putExtras(bundle);
            }
        } else if (v.getId() == R.id.fensi) {
            if(!AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, LoginActivity.class);
            }else {
                intent = new Intent(context, FensiActivity.class);
                bundle = new Bundle();
                bundle.putInt("userId", this.userId);
                intent.putExtras(bundle);
            }
        } else if (v.getId() == R.id.jifen) {
            if(!AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, LoginActivity.class);
            }else {
                intent = new Intent(context, JifenActivity.class);
            }
        } else if (v.getId() == R.id.tiezi) {
            if(!AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, LoginActivity.class);
            }else {
                intent = new Intent(context, TieziActivity.class);
                bundle = new Bundle();
                bundle.putInt("userId", this.userId);
                intent.putExtras(bundle);
            }
        } else if (v.getId() == R.id.huifu) {
            if(!AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, LoginActivity.class);
            }else {
                intent = new Intent(context, HuifuActivity.class);
            }
        } else if (v.getId() == R.id.shoucang) {
            if(!AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, LoginActivity.class);
            }else {
                intent = new Intent(context, ShoucangActivity.class);
                bundle = new Bundle();
                bundle.putInt("userId", this.userId);
                intent.putExtras(bundle);
            }
        }
        // Ids not matched above leave intent null, so a click there starts nothing.
        if(intent != null) {
            startActivity(intent);
        }
    }

}
