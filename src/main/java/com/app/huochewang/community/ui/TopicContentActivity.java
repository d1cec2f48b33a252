/*
 * Shows one topic, chosen by the topicId extra, with its comment list below it. onCreate sends a
 * topic-detail request (token prefixed when logged in) to TopicDetailCallback and a comment-list
 * request to TopicCommentsCallback. Both callbacks receive the activity, whose public fields such
 * as authorId, collected and hiddenContent are read later by the click handlers. onClick routes
 * the title-bar and action buttons, sending logged-out users to LoginActivity where an action
 * needs a token. Long-pressing one of the user's own comments offers deletion, and the hidden
 * content can be copied on API 23 and above.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import app.community.adapter.TopicReplyAdapter;
import app.community.callback.CommentDeleteAction;
import app.community.callback.FavoriteCallback;
import app.community.callback.TopicCommentSender;
import app.community.callback.TopicCommentsCallback;
import app.community.callback.TopicDetailCallback;
import app.community.callback.UnfavoriteCallback;
import app.util.AppUtils;
import com.gyf.barlibrary.ImmersionBar;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.BottomRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicContentActivity extends AppCompatActivity implements View.OnClickListener, TopicReplyAdapter.ReplyClickCallback, TopicReplyAdapter.UserClickCallback {
	public int topicId;
	/**
	 * Starts at 0 and is not assigned in this class; the tz_user click passes whatever it holds at
	 * tap time to UserInfoActivity.
	 */
	public int authorId;
	/**
	 * Four labels at indexes 0 to 3; not read in this class.
	 */
	public String[] memberLevels = new String[]{"普通用户", "月费会员", "年费会员", "永久会员"};
	/**
	 * Decides whether a favorite tap posts to add_collection or del_collection; false until
	 * something sets it.
	 */
	public boolean collected;
	/**
	 * Text put on the clipboard by the fuzhi and fufei_msg_2 clicks and long clicks; not assigned
	 * in this class.
	 */
	public String hiddenContent;
	public int commentCount;

	//页面相关
	public BottomRefreshListView repliesList;
	public TopicReplyAdapter replyAdapter;
	/**
	 * Holds the send dialog opened by send_pl. The favorite branch declares its own local dialog,
	 * which shadows this field.
	 */
	public AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_content);

		ImmersionBar statusBar = ImmersionBar.i(this);
		statusBar.h(R.color.theme_color_1);
		statusBar.e(R.color.theme_color_1);
		statusBar.a(true);
		statusBar.c(true);
		statusBar.d();

		//获取传递过来的数据
		Bundle bd = getIntent().getExtras();
		// The activity must be started with extras, since getExtras() is null when there are none;
		// a missing topicId yields 0.
		topicId = bd.getInt("topicId");

		//设置标题栏
		findViewById(R.id.topic_finish).setOnClickListener(this);
		findViewById(R.id.send_pl).setOnClickListener(this);
		findViewById(R.id.shoucang).setOnClickListener(this);
		findViewById(R.id.tz_vip).setOnClickListener(this);
		findViewById(R.id.tips).setOnClickListener(this);
		findViewById(R.id.tz_user).setOnClickListener(this);

		//复制隐藏内容
		findViewById(R.id.fuzhi).setOnClickListener(this);
		findViewById(R.id.fuzhi).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Copying runs only on API 23 or later. On older versions the long click is still
				// consumed by returning true, but nothing is copied.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setPrimaryClip(ClipData.newPlainText("simple text", hiddenContent));
					Toast.makeText(TopicContentActivity.this, "隐藏内容已写入剪切板", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});

		findViewById(R.id.fufei_msg_2).setOnClickListener(this);
		findViewById(R.id.fufei_msg_2).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Same copy and version rule as the fuzhi long click.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setPrimaryClip(ClipData.newPlainText("simple text", hiddenContent));
					Toast.makeText(TopicContentActivity.this, "隐藏内容已写入剪切板", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});

		//回复列表
		repliesList = (BottomRefreshListView) findViewById(R.id.replies_list);
		replyAdapter = new TopicReplyAdapter(this);
		repliesList.setAdapter(replyAdapter);
		// An anonymous subclass of the abstract CommentActionListener, so the listener itself can
		// be handed to CommentDeleteAction.
		repliesList.setOnItemLongClickListener(new CommentActionListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Stored user data is parsed on each long click. A JSONException, for instance
					// from a missing id key, is printed and the click is still consumed.
					JSONObject json = new JSONObject(AppUtils.getUserData(TopicContentActivity.this));
					int currentUid = json.getInt("id");

					// Only the comment's own author gets the dialog. The row id indexes the
					// adapter's items, and for any other user the long click does nothing.
					if (replyAdapter.items.get((int) id).userId == currentUid) {
						// Inside the listener, this is the CommentActionListener, not
						// the activity.
						AppUtils.showDeleteDialog(TopicContentActivity.this, new CommentDeleteAction(this, id));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
		});

		//获取帖子详情
		String url = "https://api.community.example/api/topic/get_topic";
		String form = "topic_id=" + topicId;
		if (AppUtils.isLoggedIn(this)) {
			// The token goes first, e.g. topic_id=7 becomes token=...&topic_id=7.
			form = "token=" + AppUtils.getToken(this) + "&" + form;
		}
		AppUtils.postForm(url, form, new TopicDetailCallback(this));

		//获取回复
		repliesList.startLoading();
		url = "https://api.community.example" + "/api/comment/get_comment_list";
		// The comment request carries no token, whether or not the user is logged in, and order=1
		// is fixed.
		form = "order=1&topic_id=" + topicId;
		AppUtils.postForm(url, form, new TopicCommentsCallback(this));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.topic_finish) {
			finish();
		} else if (view.getId() == R.id.send_pl) {
			if (AppUtils.isLoggedIn(this)) {
				// The returned dialog is stored in the public dialog field, where code holding the
				// activity, such as the TopicCommentSender built here, can reach it.
				dialog = AppUtils.showBottomSendDialog(TopicContentActivity.this, new TopicCommentSender(this));
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		} else if (view.getId() == R.id.shoucang) {
			if (AppUtils.isLoggedIn(this)) {
				ImageView shoucang = (ImageView) findViewById(R.id.shoucang);
				// A loading dialog is shown before the request and passed to the callback together
				// with the favorite icon view.
				AlertDialog dialog = AppUtils.showLoadingDialog(this);
				// The current collected flag picks the endpoint; both requests send the same token
				// and topic_id form.
				if (!collected) {
					String url = "https://api.community.example" + "/api/collection/add_collection";
					String params = "token=" + AppUtils.getToken(this) + "&topic_id=" + topicId;
					AppUtils.postForm(url, params, new FavoriteCallback(this, dialog, shoucang));
				} else {
					String url = "https://api.community.example" + "/api/collection/del_collection";
					String params = "token=" + AppUtils.getToken(this) + "&topic_id=" + topicId;
					AppUtils.postForm(url, params, new UnfavoriteCallback(this, dialog, shoucang));
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		} else if (view.getId() == R.id.tz_vip) {
			if (AppUtils.isLoggedIn(this)) {
				// Sends fragment=3 back to the caller and closes. Android delivers a result only
				// to an activity that started this one for a result. Logged-out users go to login
				// instead and this screen stays open.
				Intent returnIntent = new Intent();
				Bundle bd = new Bundle();
				bd.putInt("fragment", 3);
				returnIntent.putExtras(bd);
				setResult(RESULT_OK, returnIntent);
				finish();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
		} else if (view.getId() == R.id.tips) {
			Intent intent;
			// Logged-out users get the login screen instead of the notice screen.
			if (!AppUtils.isLoggedIn(this)) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				intent = new Intent(this, MsgNoticeActivity.class);
			}
			startActivity(intent);
			return;
		} else if (view.getId() == R.id.tz_user) {
			Intent intent = new Intent(this, UserInfoActivity.class);
			Bundle bd = new Bundle();
			// Uses the key user_id, unlike the topicId and userId keys elsewhere in these
			// activities.
			bd.putInt("user_id", authorId);
			intent.putExtras(bd);
			startActivity(intent);
			return;
		} else if (view.getId() == R.id.fuzhi || view.getId() == R.id.fufei_msg_2) {
			// Same API 23 rule as the long clicks: on older versions the tap does nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("simple text", hiddenContent));
				Toast.makeText(TopicContentActivity.this, "隐藏内容已写入剪切板", Toast.LENGTH_SHORT).show();
			}
			return;
		}
	}

	//动态调整列表高度
	public void setListViewHeight(BottomRefreshListView listView) {
		try {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}
			int count = listAdapter.getCount();
			int totalHeight = 0;
			for (int i = 0; i < count; i++) {
				// A null convertView means no recycled view is offered, so each row is measured
				// from the adapter's own view for that position.
				View item = listAdapter.getView(i, null, listView);
				ViewGroup.LayoutParams itemParams = item.getLayoutParams();
				// Width uses spec 0 with no padding and the row's width param. Height is EXACTLY
				// the row's fixed height when positive; otherwise it is UNSPECIFIED, so the row
				// reports its natural height. MATCH_PARENT and WRAP_CONTENT are negative constants
				// and fall into that case.
				int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, itemParams.width);
				int height = itemParams.height;
				item.measure(widthSpec,
						height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
						: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			int dividerHeight = listView.getDividerHeight();
			params.height = (listAdapter.getCount() - 1) * dividerHeight + totalHeight + listView.getPaddingTop()
					+ listView.getPaddingBottom();
			listView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Long-click listener of the reply list; the delete action reaches the activity through outer.
	 */
	public abstract class CommentActionListener implements AdapterView.OnItemLongClickListener {
		/**
		 * Bound when the listener is constructed, so it points at the activity that created the
		 * listener.
		 */
		public final TopicContentActivity outer = TopicContentActivity.this;
	}
}
