/*
 * Searches apps by name and lists the results. Tapping a row opens AppDetailsActivity with that
 * row's postId under "appid". A search click hides the keyboard and rejects empty text with a
 * toast. Otherwise it clears the adapter's items, hides the list behind a loading panel with a
 * progress bar and tip text, and posts the encoded name to the search endpoint. QueryAppCallback
 * receives this activity and the hidden list.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.community.adapter.AppListAdapter;
import app.community.callback.QueryAppCallback;
import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

public class QueryAppActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Public so other code can reach its items list; the row click reads items directly.
     */
    public AppListAdapter appAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_app);
        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();
        findViewById(R.id.arrow).setOnClickListener(this);
        findViewById(R.id.query_app).setOnClickListener(this);
        ListView appList = (ListView) findViewById(R.id.app_list);
        appAdapter = new AppListAdapter(this);
        appList.setAdapter(appAdapter);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
                Intent intent = new Intent(QueryAppActivity.this, AppDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The row id, not the position, indexes items, so the adapter's item ids must
                // match indexes in items or the wrong app opens.
                bundle.putInt("appid", appAdapter.items.get((int) id).postId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.arrow) {
            finish();
        } else if (view.getId() == R.id.query_app) {
            String search = ((TextView) findViewById(R.id.query_str)).getText().toString();
            //自动隐藏软键盘
            InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // peekDecorView returns null when the window has no decor yet; the keyboard is then
            // left alone.
            View decorView = getWindow().peekDecorView();
            if (null != decorView) {
                manager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
            if (search.isEmpty()) {
                Toast.makeText(this, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
            } else {
                // Old results are dropped before the request, so the new search's rows do not mix
                // with the previous ones.
                appAdapter.items.clear();
                findViewById(R.id.app_loading).setVisibility(View.VISIBLE);
                ListView appList = (ListView) findViewById(R.id.app_list);
                // The list is hidden here and handed to the callback, which is the only holder of
                // it after this method returns.
                appList.setVisibility(View.GONE);
                ((ProgressBar) findViewById(R.id.app_progress)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.app_progress_tips)).setText("正在搜索中...");
                String url = "https://api.app.example" + "/api/software/search_soft";
                // The search text goes into the form body URL-encoded.
                String postData = "name=" + AppUtils.encodeParam(search);
                AppUtils.postForm(url, postData, new QueryAppCallback(this, appList));
            }
        }
    }
}
