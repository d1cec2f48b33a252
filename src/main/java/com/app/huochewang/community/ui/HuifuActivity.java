/*
 * Lists the signed-in user's own comments, identified by the stored token rather than by a user
 * id. onCreate binds a CommentAdapter to a BottomRefreshListView, posts page 1 with
 * ReplyListCallback and registers MyCommentListListener for more pages. Tapping a comment opens
 * TopicContentActivity for its topic. A long press opens a delete dialog whose
 * MyCommentDeleteAction is built from a CommentLongClickListener. The listener's activity field is
 * the activity itself.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gyf.barlibrary.ImmersionBar;

import app.community.adapter.CommentAdapter;
import app.community.callback.MyCommentDeleteAction;
import app.community.callback.MyCommentListListener;
import app.community.callback.ReplyListCallback;
import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.BottomRefreshListView;

public class HuifuActivity extends AppCompatActivity implements View.OnClickListener {
    public CommentAdapter adapter;
    public BottomRefreshListView listView;
    /**
     * Paging state and the isLoading flag are public; this class never changes them after
     * isLoading starts false.
     */
    public int pageCount;
    public int pageIndex;

    public boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_huifu);
        ImmersionBar statusBar = ImmersionBar.i(this);
        statusBar.h(R.color.theme_color_1);
        statusBar.e(R.color.theme_color_1);
        statusBar.a(true);
        statusBar.c(true);
        statusBar.d();
        findViewById(R.id.finish).setOnClickListener(this);

        listView = (BottomRefreshListView) findViewById(R.id.hf_list);
        adapter = new CommentAdapter(this);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HuifuActivity.this, TopicContentActivity.class);
                Bundle bundle = new Bundle();

                // The row id l is cast to an index into adapter.comments, and that comment's
                // topicId is forwarded.
                bundle.putInt("topicId", adapter.comments.get((int) l).topicId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new CommentLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Here `this` is the listener instance, not the activity, and l is the row id of
                // the pressed comment.
                AppUtils.showDeleteDialog(HuifuActivity.this, new MyCommentDeleteAction(this, l));

                // Returning true consumes the long press, so the list does not also deliver a
                // normal item click.
                return true;
            }
        });

        listView.startLoading();
        String postUrl = "https://api.community.example" + "/api/comment/get_my_comment";
        // The token alone identifies whose comments are fetched. Only page 1 is requested here.
        String postData = "token=" + AppUtils.getToken(this) + "&page=1";

        AppUtils.postForm(postUrl, postData, new ReplyListCallback(this));
        // Later pages go through this listener once the first load has been sent.
        listView.setCallBack(new MyCommentListListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish) {
            finish();
        }
    }

    /**
     * Long-click listener of the comment list; the delete action reaches the activity through it.
     */
    public abstract class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
        /**
         * Captured from the enclosing instance when the listener is constructed.
         */
        public final HuifuActivity activity = HuifuActivity.this;
    }
}
