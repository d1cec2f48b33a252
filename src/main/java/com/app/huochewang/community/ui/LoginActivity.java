/*
 * Handles email and password login. onStart refills both fields from the "app_config" preferences
 * each time the screen becomes visible. The login button checks that neither field is empty, shows
 * a loading dialog and posts the URL-encoded credentials. LoginResponseCallback receives the
 * dialog and the raw email and password. The reg control opens RegActivity, and coming back from
 * it runs onStart again.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;

import app.community.callback.LoginResponseCallback;
import com.app.huochewang.community.fast.R;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate and read both on login and in onStart, so onCreate must run first.
     */
    public TextView emailView;
    public TextView passwordView;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_finish) {
            finish();
        } else if (v.getId() == R.id.reg) {
            // The login screen stays on the back stack, so returning from registration runs
            // onStart and refills the fields.
            startActivity(new Intent(this, RegActivity.class));
        } else if (v.getId() == R.id.btn_login) {
            String email = emailView.getText().toString();
            String pswd = passwordView.getText().toString();

            // Email is checked before password, so at most one prompt is shown per tap and no
            // request is sent.
            if (email.isEmpty()) {
                Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();

                return;
            }

            if (pswd.isEmpty()) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();

                return;
            }

            AlertDialog dialog = AppUtils.showLoadingDialog(this);
            String url = "https://api.community.example/api/user/login";
            // Both values are encoded because they are joined into a form body, where characters
            // such as '&' or '=' would otherwise split fields.
            String postData = "email=" + AppUtils.encodeParam(email) + "&password=" + AppUtils.encodeParam(pswd);

            // The dialog is handed to the callback, which is responsible for the request's
            // outcome.
            AppUtils.postForm(url, postData, new LoginResponseCallback(this, dialog, email, pswd));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        ImmersionBar statusBar = ImmersionBar.i(this);
        statusBar.h(R.color.theme_color_1);
        statusBar.e(R.color.theme_color_1);
        statusBar.a(true);
        statusBar.c(true);
        statusBar.d();
        emailView = (TextView) this.findViewById(R.id.login_email);
        passwordView = (TextView) this.findViewById(R.id.login_pass);
        this.findViewById(R.id.login_finish).setOnClickListener(this);
        this.findViewById(R.id.reg).setOnClickListener(this);
        this.findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Missing keys yield empty strings, so the fields start blank until credentials have been
        // saved.
        SharedPreferences sp = this.getSharedPreferences("app_config", MODE_PRIVATE);

        // This runs on every start, so text typed before leaving the screen is replaced by the
        // stored values.
        emailView.setText(sp.getString("email", ""));
        passwordView.setText(sp.getString("password", ""));
    }
}
