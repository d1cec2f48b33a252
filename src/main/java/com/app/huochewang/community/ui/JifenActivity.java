/*
 * Activity that shows the points value held in the stored user data and closes on its finish view.
 * onCreate sets the layout, configures an ImmersionBar and registers itself as the click listener
 * of the finish view. It then parses AppUtils.getUserData as JSON and copies the integral field
 * into jifen_num. Nothing else reads or changes that value after creation.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the logged-in user's points ("integral" of the stored user_data).
 */
public class JifenActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen);
        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();
        // The activity itself is the listener, so taps arrive in onClick below.
        findViewById(R.id.finish).setOnClickListener(this);
        // Stored user data that is not valid JSON or lacks "integral" leaves the layout's 0.
        try {
            // This runs after setContentView, so jifen_num already exists when the text is set.
            JSONObject userData = new JSONObject(AppUtils.getUserData(this));
            ((TextView) findViewById(R.id.jifen_num)).setText(userData.getString("integral"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the finish view is registered, and any other id is ignored.
        if (view.getId() == R.id.finish) {
            finish();
        }
    }
}
