/*
 * Click handler for a NestedRefreshListView footer that starts a load-more. It does nothing in
 * state 0 or 1, or when canLoadMore rejects the footer.
 */
package app.ui.listener;

import android.view.View;

import app.community.fragment.TopicListLoader;

import com.app.huochewang.community.view.NestedRefreshListView;

public class NestedRefreshClickListener implements View.OnClickListener {
    
    public final NestedRefreshListView listView;

    public NestedRefreshClickListener(NestedRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (listView.state == 1 || listView.state == 0
                || !listView.canLoadMore(listView.footerView)) {
            return;
        }
        if (listView.loadMoreListener != null) {
            // Loading starts before the listener call. A listener that is not a TopicListLoader
            // makes the cast throw ClassCastException.
            listView.startLoading();
            ((TopicListLoader) listView.loadMoreListener).onLoadMore();
        }
    }
    
}
