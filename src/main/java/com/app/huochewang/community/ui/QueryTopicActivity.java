/*
 * Searches topics by title and lists the results in a bottom-refresh list. A search click hides
 * the keyboard and rejects empty text with a toast. Otherwise it clears the adapter's topics,
 * swaps the list for a loading panel, starts the list's loading state and posts the encoded title,
 * with QueryTopicCallback given this activity. Rows get their click handler only from a search
 * click, not in onCreate.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.community.adapter.TopicListAdapter;
import app.community.callback.QueryTopicCallback;
import app.community.callback.TopicClickListener;
import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.BottomRefreshListView;

public class QueryTopicActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The adapter and the list are public; the callback is given only this activity, so these
     * fields are how it can reach them.
     */
    public TopicListAdapter topicAdapter;
    public BottomRefreshListView topicList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_topic);
        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();
        findViewById(R.id.arrow).setOnClickListener(this);
        findViewById(R.id.query_topic).setOnClickListener(this);
        topicList = (BottomRefreshListView) findViewById(R.id.topic_list);
        topicAdapter = new TopicListAdapter(this);
        topicList.setAdapter(topicAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.arrow) {
            finish();
        } else if (view.getId() == R.id.query_topic) {
            String search = ((EditText) findViewById(R.id.query_str)).getText().toString();
            //自动隐藏软键盘
            InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View decorView = getWindow().peekDecorView();
            if (null != decorView) {
                manager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
            if (search.isEmpty()) {
                Toast.makeText(this, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
            } else {
                // Clearing first keeps earlier results from staying next to the new search's rows.
                topicAdapter.topics.clear();
                findViewById(R.id.topic_loading).setVisibility(View.VISIBLE);
                topicList.setVisibility(View.GONE);
                ((ProgressBar) findViewById(R.id.topic_progress)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.topic_progress_tips)).setText("正在搜索中...");
                // The list is already hidden at this point, so its loading state only shows once
                // the list is visible again.
                topicList.startLoading();
                String url = "https://api.app.example" + "/api/topic/search_topic";
                // The search text goes into the form body URL-encoded.
                String postData = "title=" + AppUtils.encodeParam(search);
                AppUtils.postForm(url, postData, new QueryTopicCallback(this));
            }
            // This runs on every search click, empty text included, and replaces any earlier
            // listener. Until the first search click, rows have no click handler.
            topicList.setOnItemClickListener( new TopicClickListener(this));
        }
    }
}
