/*
 * Keeps all of BottomRefreshListView's paging states and its scroll trigger. It only replaces the
 * footer's click listener with an AutoRefreshClickListener bound to this list.
 */
package com.app.huochewang.community.view;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.listener.AutoRefreshClickListener;

/**
 * The home app list, with the banner as its header.
 */
public class AutoRefreshListView extends BottomRefreshListView {

    public interface OnLoadMoreListener extends BottomRefreshListView.OnRefreshListener {
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This replaces the listener the parent constructor set. Because the parent's onScroll
        // clicks the footer, scroll-triggered loads also go through this listener.
        footerView.setOnClickListener(new AutoRefreshClickListener(this));
    }
}
