/*
 * Shows the feedback layout with the same ImmersionBar status-bar setup as the other screens; it
 * has no other behaviour.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

public class FankuiActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fankui);
        ImmersionBar statusBar = ImmersionBar.i(this);
        statusBar.h(R.color.theme_color_1);
        statusBar.e(R.color.theme_color_1);
        statusBar.a(true);
        statusBar.c(true);
        statusBar.d();
    }
}
