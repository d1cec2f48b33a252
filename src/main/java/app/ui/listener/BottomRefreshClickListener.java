/*
 * Click handler for a BottomRefreshListView footer that starts a load-more. It returns at once for
 * state 0 or 1, or when canLoadMore rejects the footer.
 */
package app.ui.listener;

import android.view.View;

import com.app.huochewang.community.view.BottomRefreshListView;

public class BottomRefreshClickListener implements View.OnClickListener {
    
    public final BottomRefreshListView listView;

    public BottomRefreshClickListener(BottomRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (listView.state == 1 || listView.state == 0
                || !listView.canLoadMore(listView.footerView)) {
            return;
        }
        if (listView.loadMoreListener != null) {
            listView.startLoading();
            // Unlike the other footer handlers, the listener is called through its declared type
            // with no cast.
            listView.loadMoreListener.onLoadMore();
        }
    }
    
}
