/*
 * Shows the community activity or ad list. onCreate wires the back button and binds a
 * HuodongCompactAdapter to a plain ListView. It then posts an empty-body request to the community
 * ad endpoint. The same adapter instance is given to both HuodongCallback, which receives the
 * response, and HuodongItemClickListener. The list has no paging and no loading state.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gyf.barlibrary.ImmersionBar;

import app.community.adapter.HuodongCompactAdapter;
import app.community.callback.HuodongCallback;
import app.community.callback.HuodongItemClickListener;
import com.app.huochewang.community.fast.R;

public class HuodongActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_huodong);
        ImmersionBar statusBar = ImmersionBar.i(this);
        statusBar.h(R.color.theme_color_1);
        statusBar.e(R.color.theme_color_1);
        statusBar.a(true);
        statusBar.c(true);
        statusBar.d();

        // The back control has its own id here, unlike the other screens' shared finish id.
        findViewById(R.id.huodong_finish).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HuodongActivity.this.finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.huodong_list);

        HuodongCompactAdapter adapter = new HuodongCompactAdapter(this);
        listView.setAdapter(adapter);

        // The click listener holds the same adapter the callback fills, so clicks resolve against
        // the loaded items.
        listView.setOnItemClickListener(new HuodongItemClickListener(this, adapter));

        String url = "https://api.community.example" + "/api/ad/get_community_ad";

        // The endpoint takes no parameters, so the form body is an empty string.
        AppUtils.postForm(url, "", new HuodongCallback(this, adapter));
    }
}
