/*
 * Lists a board's sign-in leaders. onCreate reads the "plateId" extra, binds a SignInAdapter to a
 * bottom-refresh list, and puts the list into its loading state. It then posts the master-list
 * request, whose SignInListCallback receives both the list and the adapter. Row taps go to a
 * SignInListItemClickListener that shares the same adapter.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;
import app.community.adapter.SignInAdapter;
import app.community.callback.SignInListCallback;
import app.community.callback.SignInListItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.BottomRefreshListView;

public class ContinuousSignInListActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continuous_sign_in_list);

        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The "plateId" key matches what CommunityActivity puts in the bundle. A missing extra
        // yields 0, and getExtras must not be null.
        int plateId = bundle.getInt("plateId");

        BottomRefreshListView listView = findViewById(R.id.sign_in_list);
        SignInAdapter adapter = new SignInAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SignInListItemClickListener(this,adapter));
        // Loading starts before the request is posted, and the callback receives the list view
        // along with the adapter.
        listView.startLoading();

        AppUtils.postForm("https://api.forum.example"+"/api/category/get_master_list",
                "category_id="+plateId,
                new SignInListCallback(this,listView,adapter));

        findViewById(R.id.sign_in_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
