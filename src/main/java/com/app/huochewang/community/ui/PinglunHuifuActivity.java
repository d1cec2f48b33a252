/*
 * Shows the replies under one comment and lets the user add a reply or open a poster's profile.
 * onCreate stores the "json" string extra and builds a MessageAdapter that uses this activity as
 * both context and click callback. It then puts the list into its loading state and posts a
 * ReplyListLoader to the main looper 500 ms later. Sending a reply needs a login; without one,
 * LoginActivity opens instead of the bottom send dialog. The loader and the reply callback are
 * each given this activity, whose fields are all public.
 */
package com.app.huochewang.community.ui;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import app.community.adapter.MessageAdapter;
import app.community.callback.ReplyListLoader;
import app.community.callback.ReplyAddCallback;
import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.BottomRefreshListView;

public class PinglunHuifuActivity extends AppCompatActivity implements View.OnClickListener, MessageAdapter.MessageClickCallback {
    public BottomRefreshListView replyList;
    public MessageAdapter replyAdapter;
    /**
     * Nothing in this class assigns these three, so userId stays 0 until other code sets it; the
     * avatar and name clicks pass whatever value it holds at click time.
     */
    public int commentId, userId, replyCount;
    /**
     * Holds the bottom send dialog from the latest send click; each click replaces the reference.
     */
    public AlertDialog dialog;
    public String json;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun_huifu);
        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();
        findViewById(R.id.huifu_finish).setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // The string is only stored and printed here; other code reads it through the public
        // field.
        json = bundle.getString("json");
        System.out.println(json);
        findViewById(R.id.send_hf).setOnClickListener(this);
        findViewById(R.id.pinglun_img).setOnClickListener(this);
        findViewById(R.id.pinglun_name).setOnClickListener(this);
        replyList = (BottomRefreshListView) findViewById(R.id.hf_list);
        replyAdapter = new MessageAdapter(this, this);
        replyList.setAdapter(replyAdapter);
        // The list shows its loading state at once, while the loader below only runs after the
        // delay.
        replyList.startLoading();
        // The Runnable runs on the main thread about 500 ms after onCreate returns, so the views
        // set up above already exist when it runs.
        new Handler(Looper.getMainLooper()).postDelayed(new ReplyListLoader(this), 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.huifu_finish:
                finish();
                break;
            case R.id.send_hf:
                // Returning here means no send dialog is created, and dialog keeps its earlier
                // value.
                if (!AppUtils.isLoggedIn(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                dialog = AppUtils.showBottomSendDialog(this,
                        new ReplyAddCallback(this));
                break;
            // The avatar and the name both open the profile for userId, passed under the key
            // "user_id".
            case R.id.pinglun_img:
                Intent intent = new Intent(PinglunHuifuActivity.this,
                        UserInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("user_id", userId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.pinglun_name:
                Intent intent1 = new Intent(PinglunHuifuActivity.this,
                        UserInfoActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("user_id", userId);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Sets the list's height to the sum of all row heights, dividers and vertical padding, so
     * every row shows without inner scrolling. Each row is built fresh by the adapter, with no
     * recycled view, and measured. A row with a positive layout height is measured exactly;
     * otherwise its height is unbounded. Example: three rows of 100 px, divider 2 and padding 8
     * top and bottom give 300 + 2×2 + 16 = 320. With no rows, the divider term is −2, so the
     * height is 14. Any exception is printed and the height is left unchanged.
     */
    public void setListHeightToContent(BottomRefreshListView listView) {
        try {
            // 获取ListView对应的Adapter
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                // pre-condition
                return;
            }
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // 计算子项View 的宽高
                listItem.measure(
                        ViewGroup.getChildMeasureSpec(
                                0,
                                0,
                                listItem.getLayoutParams().width
                        ),
                        listItem.getLayoutParams().height > 0 ?
                                View.MeasureSpec.makeMeasureSpec(listItem.getLayoutParams().height, View.MeasureSpec.EXACTLY) :
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                totalHeight += listItem.getMeasuredHeight();
                // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int divider = listView.getDividerHeight();
            params.height = totalHeight
                    + divider * (listAdapter.getCount() - 1) + listView.getPaddingTop() + listView.getPaddingBottom();
            // listView.getDividerHeight()获取子项间分隔符的高度
            // params.height设置ListView完全显示需要的高度

            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int id) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", id);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
