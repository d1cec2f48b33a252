/*
 * A screen of app categories shown as tabs: a TabLayout bound to a ViewPager backed by an
 * AppClassificationPagerAdapter. onCreate styles the status bar, wires the back, search and notice
 * buttons, builds the pager, and finally posts the group-list request. The request's
 * AppClassificationCallback receives the activity, the progress bar and the tip text. Tapping the
 * notice button opens the login screen instead when the user is not signed in.
 */
package com.app.huochewang.community.ui;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.community.callback.AppClassificationCallback;
import app.community.callback.AppClassificationPagerAdapter;

import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

import java.util.ArrayList;
import java.util.List;

public class AppClassificationActivity extends AppCompatActivity implements View.OnClickListener {
    public FragmentPagerAdapter pagerAdapter;

    public List<android.support.v4.app.Fragment> fragments=new ArrayList<>();
    public List<String> tabTitles=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_classification);

        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();

        findViewById(R.id.class_finish).setOnClickListener(this);
        findViewById(R.id.class_query_app).setOnClickListener(this);
        findViewById(R.id.tips).setOnClickListener(this);

        ProgressBar progressBar=(ProgressBar) findViewById(R.id.app_progress);
        TextView tips=(TextView) findViewById(R.id.app_progress_tips);
        TabLayout tabLayout=(TabLayout) findViewById(R.id.app_tab);

        ViewPager viewPager=(ViewPager) findViewById(R.id.app_vp);
        pagerAdapter=new AppClassificationPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(5);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
        // selection in step, so it must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // Posted last, after the pager and adapter exist, with an empty form body.
        AppUtils.postForm("https://api.forum.example" + "/api/software/get_group_list", "", new AppClassificationCallback(this,progressBar,tips));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.class_finish) {
            finish();
        } else if (view.getId() == R.id.class_query_app) {
            startActivity(new Intent(this, QueryAppActivity.class));
        } else if (view.getId() == R.id.tips) {
            Intent intent;
            // If AppUtils.isLoggedIn(this) is false, the tips button opens LoginActivity instead of the notice
            // screen.
            if (!AppUtils.isLoggedIn(this)) {
                intent = new Intent(this, LoginActivity.class);
            } else {
                intent = new Intent(this, MsgNoticeActivity.class);
            }
            startActivity(intent);
        }
    }
}
