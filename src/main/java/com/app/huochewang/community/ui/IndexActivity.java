/*
 * Hosts the main screen: five fragments in a ViewPager driven by five bottom buttons. Button order
 * maps directly to page indices 0 through 4. onCreate builds the pages, attaches an empty listener
 * to an existing floating view and starts one update check. Each onStart re-verifies the token
 * when logged in and requests the system config until configLoaded is true. onDestroy unregisters
 * the status-bar helper's observer and drops its cached entries for this activity.
 */
package com.app.huochewang.community.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import app.util.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;

import app.community.base.BaseFloatingActivity;
import app.community.callback.IndexConfigCallback;
import app.community.callback.IndexLoginStatusCallback;
import app.community.callback.IndexPagerAdapter;
import app.community.callback.UpdateCheckCallback;
import com.app.huochewang.community.fast.R;
import app.community.fragment.HomeFragment;
import app.community.fragment.ShequFragment;
import app.community.fragment.ShopFragment;
import app.community.fragment.UserFragment;
import app.community.fragment.VipFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IndexActivity extends BaseFloatingActivity implements View.OnClickListener {
    public FragmentPagerAdapter pagerAdapter;

    /**
     * The list order defines page indices. It must stay in step with tabTitles and with the
     * indices used in onClick.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * The titles line up with the fragments by index: home, community, shop, VIP and user.
     */
    public String[] tabTitles = new String[]{"首页", "社区", "商场", "VIP", "我的"};
    public ViewPager viewPager;
    /**
     * updateDialog and serviceUrl are public and are not assigned anywhere in this class.
     */
    public AlertDialog updateDialog;
    public String serviceUrl;
    /**
     * While this stays false, every onStart requests the system config again. This class only
     * reads it.
     */
    public boolean configLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_index);
        ImmersionBar statusBar = ImmersionBar.i(this);
        statusBar.h(R.color.theme_color_1);
        statusBar.e(R.color.theme_color_1);
        statusBar.a(true);
        statusBar.c(true);
        statusBar.d();
        viewPager = (ViewPager) this.findViewById(R.id.index_vp);
        // The order of these adds is what onClick relies on, for example btn_index_user maps to
        // index 4, which is UserFragment.
        fragments.add(new HomeFragment());
        fragments.add(new ShequFragment());
        fragments.add(new ShopFragment());
        fragments.add(new VipFragment());
        fragments.add(new UserFragment());

        // The adapter is given the activity itself rather than the fragment list.
        pagerAdapter = new IndexPagerAdapter(this, this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 4 on each side with five pages keeps every page alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);

        this.findViewById(R.id.btn_index_home).setOnClickListener(this);
        this.findViewById(R.id.btn_index_shequ).setOnClickListener(this);
        this.findViewById(R.id.btn_index_shang).setOnClickListener(this);
        this.findViewById(R.id.btn_index_faxian).setOnClickListener(this);
        this.findViewById(R.id.btn_index_user).setOnClickListener(this);

        FloatingView floatingView = FloatingView.get();
        // An empty listener is attached, and only when the floating view has already been created.
        MagnetViewListener magnetListener = new MagnetViewListener() {
        };
        FloatingMagnetView magnetView = floatingView.mEnFloatingView;
        if (magnetView != null) {
            magnetView.setMagnetViewListener(magnetListener);
        }

        // The update check runs once per activity creation, not on each onStart.
        AppUtils.postForm("https://api.community.example/api/get_update", "", new UpdateCheckCallback(IndexActivity.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the status bar helper's content observer and its cached instances for this activity
        ImmersionBar statusBar = ImmersionBar.i(this);
        Activity activity = statusBar.b;
        if (activity != null && statusBar.k != null) {
            activity.getContentResolver().unregisterContentObserver(statusBar.k);
            statusBar.k = null;
        }
        Iterator<Map.Entry<String, ImmersionBar>> iterator = ImmersionBar.a_4.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ImmersionBar> entry = iterator.next();
            // Every cached entry whose key contains this helper's h value is removed, so no stale
            // instance survives the activity.
            if (entry.getKey().contains(statusBar.h) || entry.getKey().equals(statusBar.h)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        String postData;
        String postUrl;
        // The token is re-checked on every start while logged in, for example after returning from
        // another screen.
        if (AppUtils.isLoggedIn(this)) {
            postUrl = "https://api.community.example/api/user/verify_token";
            postData = "token=" + AppUtils.getToken(this);
            AppUtils.postForm(postUrl, postData, new IndexLoginStatusCallback(this));
        }

        // The config request repeats on each start until something sets configLoaded.
        if (!configLoaded) {
            postUrl = "https://api.community.example/api/get_sys_config";
            postData = "";
            AppUtils.postForm(postUrl, postData, new IndexConfigCallback(this));

        }
    }

    @Override
    public void onClick(View v) {
        // Each button selects the page at its fixed index in fragments.
        if (v.getId() == R.id.btn_index_home) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.btn_index_shequ) {
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.btn_index_shang) {
            viewPager.setCurrentItem(2);
        } else if (v.getId() == R.id.btn_index_faxian) {
            viewPager.setCurrentItem(3);
        } else if (v.getId() == R.id.btn_index_user) {
            viewPager.setCurrentItem(4);
        }
    }
}
