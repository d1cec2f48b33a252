package app.community.callback;

import com.app.huochewang.community.ui.ShoucangActivity;
import com.app.huochewang.community.view.BottomRefreshListView;

import app.util.AppUtils;
import app.util.text.StringUtils;

/**
 * Bottom-refresh handler for the collection list of activity.userId.
 */
public class CollectionListListener implements BottomRefreshListView.OnRefreshListener {
    public final ShoucangActivity activity;

    public CollectionListListener(ShoucangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // While isLoading is false every call asks for page 1. Once it is true, calls ask for
        // currentPage+1 until currentPage reaches totalPages, e.g. none past 3 of 3. currentPage
        // is advanced only when that page arrives, so a failed page is asked for again.
        if (!this.activity.isLoading) {
            // first page
            AppUtils.postForm(StringUtils.concat("https://api.community.example", "/api/collection/get_collection_list"), StringUtils.appendIntAndString(StringUtils.newBuilder("user_id="), this.activity.userId, "&page=1"), new CollectionRefreshCallback(this));
        } else if (this.activity.isLoading && this.activity.currentPage < this.activity.totalPages) {
            // next page
            AppUtils.postForm(StringUtils.concat("https://api.community.example", "/api/collection/get_collection_list"), StringUtils.newBuilder("user_id=").append(this.activity.userId).append("&page=").append(this.activity.currentPage + 1).toString(), new CollectionLoadMoreCallback(this));
        }
    }
}
