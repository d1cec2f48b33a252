package app.community.callback;

import com.app.huochewang.community.ui.TieziActivity;
import com.app.huochewang.community.view.BottomRefreshListView;

import app.util.AppUtils;
import app.util.text.StringUtils;

/**
 * Bottom-refresh handler for the topics of activity.userId.
 */
public class UserTopicListListener implements BottomRefreshListView.OnRefreshListener {
    public final TieziActivity activity;

    public UserTopicListListener(TieziActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // While isLoading is false each call asks for page 1. Once it is true, each call asks for
        // currentPage+1, and calls stop once currentPage reaches totalPages, e.g. 2 of 2.
        // currentPage is advanced only when that page arrives.
        if (!this.activity.isLoading) {
            // first page
            AppUtils.postForm(StringUtils.concat("https://api.community.example", "/api/topic/get_user_topic_list"), StringUtils.appendIntAndString(StringUtils.newBuilder("user_id="), this.activity.userId, "&page=1"), new UserTopicRefreshCallback(this));
        } else if (this.activity.isLoading && this.activity.currentPage < this.activity.totalPages) {
            // next page
            AppUtils.postForm(StringUtils.concat("https://api.community.example", "/api/topic/get_user_topic_list"), StringUtils.newBuilder("user_id=").append(this.activity.userId).append("&page=").append(this.activity.currentPage + 1).toString(), new UserTopicLoadMoreCallback(this));
        }
    }
}
