/*
 * Shows the topics posted by the user whose id arrives in the launching intent's extras, in a
 * BottomRefreshListView backed by a TopicListAdapter. onCreate wires the views, posts a first-page
 * request to the user-topic endpoint with a TopicListRefreshCallback, and gives the list a
 * UserTopicListListener for bottom loading. Both objects receive this activity, so its public
 * fields serve as state they can reach. Tapping a row opens TopicContentActivity for that topic.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;
import app.community.adapter.TopicListAdapter;
import app.community.callback.TopicListRefreshCallback;
import app.community.callback.UserTopicListListener;
import app.util.AppUtils;
import com.gyf.barlibrary.ImmersionBar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.BottomRefreshListView;

public class TieziActivity extends AppCompatActivity implements View.OnClickListener {

	//页面相关
	public int userId;
	public BottomRefreshListView listView;
	public TopicListAdapter adapter;

	/**
	 * Paging state is not touched in this class; it is public, and the callback and listener
	 * created in onCreate are given the activity.
	 */
	public int totalPages;
	public int currentPage;
	public boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiezi);

		ImmersionBar statusBar = ImmersionBar.i(this);
		statusBar.h(R.color.theme_color_1);
		statusBar.e(R.color.theme_color_1);
		statusBar.a(true);
		statusBar.c(true);
		statusBar.d();

		findViewById(R.id.finish).setOnClickListener(this);
		listView = (BottomRefreshListView) findViewById(R.id.tz_list);
		adapter = new TopicListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TieziActivity.this, TopicContentActivity.class);
				Bundle bd = new Bundle();
				// The row id, cast to int, indexes the adapter's topics list, and that entry's
				// topicId becomes the extra TopicContentActivity reads in its onCreate.
				bd.putInt("topicId", adapter.topics.get((int) id).topicId);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});

		//获取用户id
		Bundle bd = getIntent().getExtras();
		// The activity must be started with extras: getExtras() is null when the intent has none.
		// A missing userId key only yields 0.
		userId = bd.getInt("userId");

		//获取用户帖子列表
		listView.startLoading();
		String url = "https://api.community.example" + "/api/topic/get_user_topic_list";
		// Always asks for page 1, e.g. user_id=42&page=1; no later page is requested from this
		// class.
		String form = "user_id=" + userId + "&page=1";
		AppUtils.postForm(url, form, new TopicListRefreshCallback(this));

		listView.setCallBack(new UserTopicListListener(this));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.finish) {
			finish();
		}
	}
}
