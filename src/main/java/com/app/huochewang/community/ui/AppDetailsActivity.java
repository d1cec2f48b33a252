/*
 * Shows one app's details. onCreate reads the integer "appid" extra and requests the app record
 * with an AppDetailsCallback, which also receives the icon card. It also sets up a horizontal
 * screenshot list. The download button posts the user's token and the same id to the download
 * endpoint and passes the shown loading dialog to an AppLinkCallback. The feedback link opens the
 * feedback screen, and the back button closes the activity.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;
import app.community.adapter.ScreenshotAdapter;
import app.community.callback.AppDetailsCallback;
import app.community.callback.AppLinkCallback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

public class AppDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_ID = 0;

    public RecyclerView imagesView;
    public ScreenshotAdapter screenshotAdapter;

    /**
     * Set in onCreate from the intent extra and reused later by the download request. It is held
     * as a string because both requests concatenate it into form text.
     */
    public String appId;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.details_finish) {
            finish();
        } else if (view.getId() == R.id.app_fankui) {
            startActivity(new Intent(this, FankuiActivity.class));
        } else if (view.getId() == R.id.btn_download_app) {
            // The dialog is handed to the callback rather than being dismissed here.
            AlertDialog loadingDialog = AppUtils.showLoadingDialog(this);
            AppUtils.postForm(
                    "https://api.forum.example" + "/api/software/download_soft",
                    "token=" + AppUtils.getToken(this) + "&soft_id=" + appId,
                    new AppLinkCallback(this,loadingDialog)
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_details);

        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();

        findViewById(R.id.details_finish).setOnClickListener(this);
        findViewById(R.id.btn_download_app).setOnClickListener(this);

        SpannableString colorSpan = new SpannableString("有问题？提交反馈");
        // The colour is ARGB with alpha 0xcc, so the red is slightly translucent.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xcccc1212);
        // Start 6 and end 8 (end exclusive) cover the last two of the text's eight characters, so
        // only those are coloured.
        colorSpan.setSpan(redSpan, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView fankui = findViewById(R.id.app_fankui);
        fankui.setOnClickListener(this);
        fankui.setText(colorSpan);


        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // getExtras must not return null here. getInt falls back to 0 when "appid" is absent.
        appId=String.valueOf(bundle.getInt("appid"));

        CardView appIconBg = findViewById(R.id.app_icon_bg);


        if (!appId.isEmpty()) {
            AppUtils.postForm("https://api.forum.example/api/software/get_soft", "soft_id=" + appId, new AppDetailsCallback(this, appIconBg));
        } else {
            Toast.makeText(this, "null app id", Toast.LENGTH_SHORT).show();
            ((ProgressBar) findViewById(R.id.app_details_progress)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.app_details_progress_tips)).setText("加载失败");
        }

        imagesView=(RecyclerView) findViewById(R.id.app_images);
        // A horizontal, non-reversed layout, so screenshots scroll side by side.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        screenshotAdapter = new ScreenshotAdapter(this);
        imagesView.setLayoutManager(layoutManager);
        imagesView.setAdapter(screenshotAdapter);

    }
}
