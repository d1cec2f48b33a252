/*
 * ListView whose footer shows the paging state and also triggers loading of the next page. The
 * constructor inflates a hidden footer, adds it to the list, gives it a BottomRefreshClickListener
 * and registers itself as its own scroll listener. Callers move the state with startLoading,
 * loadComplete, noMoreData and loadFailed, each of which reveals the footer with a matching text.
 * onScroll turns a visible footer in state 2 into a footer click. As a result, whatever click
 * listener a subclass puts on the footer runs for both taps and scroll-triggered loads.
 */
package com.app.huochewang.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.listener.BottomRefreshClickListener;

import com.app.huochewang.community.fast.R;

/**
 * A list with a footer that loads the next page when the list reaches its end or the footer is
 * tapped. state: 0 not started, 1 loading (both ignore taps), 2 loaded with more to come,
 * 3 nothing more, 4 failed (a tap retries).
 */
public class BottomRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onLoadMore();
    }

    public int state = 0;
    public View footerView;
    public OnRefreshListener loadMoreListener;

    public BottomRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = LayoutInflater.from(context).inflate(R.layout.list_footer, this, false);
        // The footer stays hidden until the first setState, so a list that has not started loading
        // shows no footer text.
        footerView.setVisibility(View.GONE);
        // The false flag makes the footer non-selectable, so it does not act as a list item.
        addFooterView(footerView, null, false);
        footerView.setOnClickListener(new BottomRefreshClickListener(this));
        setOnScrollListener(this);
    }

    public void setCallBack(OnRefreshListener listener) {
        loadMoreListener = listener;
    }

    public boolean canLoadMore(View footer) {
        // True in every state except 3.
        return state != 3;
    }

    public void startLoading() {
        setState(1, "加载中...");
    }

    public void loadComplete() {
        setState(2, "加载更多");
    }

    public void noMoreData() {
        setState(3, "没有更多了");
    }

    public void loadFailed() {
        setState(4, "加载失败，点击重试");
    }

    private void setState(int state, String text) {
        this.state = state;
        // Every state change makes the footer visible; nothing here hides it again.
        footerView.setVisibility(View.VISIBLE);
        ((TextView) footerView.findViewById(R.id.footer_text)).setText(text);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Example: with 10 rows plus the footer, totalItemCount is 11, so firstVisibleItem 4 with
     * visibleItemCount 7 reaches 11 and triggers. The totalItemCount > 0 check stops an empty
     * list, where 0 + 0 >= 0, from triggering.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer came into sight after a loaded page: fetch the next one.
        if (state == 2 && loadMoreListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // While state stays 2, each further scroll event at the end clicks again.
            footerView.performClick();
        }
    }
}
