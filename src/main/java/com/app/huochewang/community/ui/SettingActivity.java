/*
 * Settings screen that shows the public Downloads directory path and, for a logged-in user, a
 * logout button. Logout first asks for confirmation in a notice dialog. On confirm, it hides the
 * button area, writes login_status false into the private "app_config" preferences, closes this
 * screen and opens LoginActivity.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import c.b.a.a.callback.ViewIdCallback;
import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_setting );
        ImmersionBar mImmersionBar = ImmersionBar.i( this );
        mImmersionBar.h( R.color.theme_color_1 );
        mImmersionBar.e( R.color.theme_color_1 );
        mImmersionBar.a( true );
        mImmersionBar.c( true );
        mImmersionBar.d();
        findViewById( R.id.setting_finish ).setOnClickListener( this );
        findViewById( R.id.tuichu_login ).setOnClickListener( this );
        // When logged out, the button area is hidden, so the logout dialog cannot be reached.
        if (!AppUtils.isLoggedIn(this)) {
            findViewById(R.id.btn_lay).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.download_path))
                .setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
    }

    @Override
    public void onClick( View view ) {
        if (view.getId() == R.id.setting_finish) {
            finish();
        } else if (view.getId() == R.id.tuichu_login) {
            AppUtils.showNoticeDialog(this,
                    "是否确认退出登录？退出后将无法接收消息通知",
                    new ViewIdCallback() {
                        @Override
                        public void onIdSelected(int id) {
                            findViewById(R.id.btn_lay).setVisibility(View.GONE);
                            SharedPreferences sp = getSharedPreferences("app_config", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor spEdit = sp.edit();
                            spEdit.putBoolean("login_status", false);
                            // commit writes to storage synchronously, so the flag is saved before
                            // LoginActivity starts.
                            spEdit.commit();
                            // The activity is only marked as finishing here, so startActivity
                            // below still runs from its context.
                            finish();
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
        }
    }
}
