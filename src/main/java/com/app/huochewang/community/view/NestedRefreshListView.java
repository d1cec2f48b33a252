/*
 * Keeps the paging states and scroll trigger of BottomRefreshListView. It turns on nested
 * scrolling and replaces the footer's click listener with a NestedRefreshClickListener.
 */
package com.app.huochewang.community.view;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.listener.NestedRefreshClickListener;

/**
 * The refresh list inside a CoordinatorLayout: it scrolls nested, so the app bar collapses.
 */
public class NestedRefreshListView extends BottomRefreshListView {

    public interface OnLoadMoreListener extends BottomRefreshListView.OnRefreshListener {
    }

    public NestedRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
        // This overrides the listener the parent constructor set, so both taps and
        // scroll-triggered loads go through it.
        footerView.setOnClickListener(new NestedRefreshClickListener(this));
    }
}
