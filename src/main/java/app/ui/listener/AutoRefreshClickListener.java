/*
 * Click handler for an AutoRefreshListView footer that starts a load-more. It does nothing while
 * the list is in state 0 or 1, or while canLoadMore rejects the footer.
 */
package app.ui.listener;

import android.view.View;

import app.community.fragment.HomeLoadMoreListener;

import com.app.huochewang.community.view.AutoRefreshListView;

public class AutoRefreshClickListener implements View.OnClickListener {
    
    public final AutoRefreshListView listView;

    public AutoRefreshClickListener(AutoRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (listView.state == 1 || listView.state == 0
                || !listView.canLoadMore(listView.footerView)) {
            return;
        }
        if (listView.loadMoreListener != null) {
            // The list enters loading before the listener runs. A listener that is not a
            // HomeLoadMoreListener makes this cast throw ClassCastException.
            listView.startLoading();
            ((HomeLoadMoreListener) listView.loadMoreListener).onLoadMore();
        }
    }
    
}
