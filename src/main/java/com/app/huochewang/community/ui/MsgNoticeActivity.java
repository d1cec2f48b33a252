/*
 * Shows message notices in four tabs, each a NoticeListFragment created with types 1 through 4 in
 * the order of tabTitles. The FragmentPagerAdapter reads the live fragments and tabTitles lists at
 * call time. The adapter is set on the ViewPager and the TabLayout is linked while the list is
 * still empty. The fragments are added afterwards, and notifyDataSetChanged makes the pager and
 * tabs pick them up.
 */
package com.app.huochewang.community.ui;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;
import app.community.fragment.NoticeListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgNoticeActivity extends AppCompatActivity {
    public FragmentPagerAdapter pagerAdapter;

    public List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
    /**
     * The titles map by index to fragment types 1 to 4: replies, comments, rewards and system.
     */
    public List<String> tabTitles = new ArrayList<>(Arrays.asList("回复", "评论", "打赏", "系统"));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_msg_notice);
        ImmersionBar statusBar = ImmersionBar.i(this);
        statusBar.h(R.color.theme_color_1);
        statusBar.e(R.color.theme_color_1);
        statusBar.a(true);
        statusBar.c(true);
        statusBar.d();
        this.findViewById(R.id.finish).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgNoticeActivity.this.finish();
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.msg_tab);
        ViewPager viewPager = (ViewPager) this.findViewById(R.id.msg_vp);

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Any index past the end of tabTitles would throw, so the two lists must keep the
                // same length.
                return tabTitles.get(position);
            }

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 is more than the three neighbours any of the four pages has, so all of them
        // stay alive once created.
        viewPager.setOffscreenPageLimit(5);
        // The tabs are built from getPageTitle and rebuilt when the adapter reports a change.
        tabLayout.setupWithViewPager(viewPager);

        // The argument is the notice type. Types 1 to 4 follow the order of tabTitles.
        fragments.add(NoticeListFragment.newInstance(1));
        fragments.add(NoticeListFragment.newInstance(2));
        fragments.add(NoticeListFragment.newInstance(3));
        fragments.add(NoticeListFragment.newInstance(4));

        // This is required because the adapter was attached while the list was empty; without it
        // the pager and tabs would stay blank.
        pagerAdapter.notifyDataSetChanged();
    }
}
