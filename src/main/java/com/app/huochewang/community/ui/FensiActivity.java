/*
 * Shows the list of fans of the user whose id arrives in the "userId" extra. onCreate binds a
 * FollowAdapter to a BottomRefreshListView and posts the page-1 request, whose result is handled
 * by FansListCallback. It then hands further paging to FansRefreshListener. pageCount, pageIndex
 * and isLoading are public fields that this class only declares, with isLoading starting false.
 * Tapping a row opens UserInfoActivity for that fan.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gyf.barlibrary.ImmersionBar;

import app.community.adapter.FollowAdapter;
import app.community.callback.FansListCallback;
import app.community.callback.FansRefreshListener;
import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.BottomRefreshListView;

public class FensiActivity extends AppCompatActivity implements View.OnClickListener {
    public BottomRefreshListView listView;
    public FollowAdapter adapter;
    /**
     * Paging state is exposed publicly and is never assigned within this class.
     */
    public int pageCount;
    public int pageIndex;
    public int userId;
    public boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fensi);
        ImmersionBar statusBar = ImmersionBar.i(this);
        statusBar.h(R.color.theme_color_1);
        statusBar.e(R.color.theme_color_1);
        statusBar.a(true);
        statusBar.c(true);
        statusBar.d();

        findViewById(R.id.finish).setOnClickListener(this);
        Bundle extras = getIntent().getExtras();

        // The extras must not be null. getInt returns 0 when "userId" is absent, and that 0 is
        // then sent as the user_id.
        userId = extras.getInt("userId");

        listView = (BottomRefreshListView) findViewById(R.id.list);
        adapter = new FollowAdapter(this);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(FensiActivity.this, UserInfoActivity.class);
                Bundle bundle = new Bundle();

                // The row id l, not the position i, is cast and used as the index into
                // adapter.items.
                bundle.putInt("user_id", adapter.items.get((int) l).userId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The loading state starts before the first request is sent, so the list shows progress
        // until the callback answers.
        listView.startLoading();
        String postUrl = "https://api.community.example" + "/api/follow/get_fans_list";
        // The first page is always 1 here; later pages are requested through the refresh listener.
        String postData = "user_id=" + userId + "&page=1";
        AppUtils.postForm(postUrl, postData, new FansListCallback(this));
        // The paging listener is registered after the first request goes out.
        listView.setCallBack(new FansRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish) {
            finish();
        }
    }
}
