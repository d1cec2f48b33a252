package app.community.callback;

import com.app.huochewang.community.ui.GuanzhuActivity;
import com.app.huochewang.community.view.BottomRefreshListView.OnRefreshListener;

import app.util.AppUtils;
import app.util.text.StringUtils;

/**
 * Paging listener for the follow list of activity.userId. The page counters are kept on the
 * activity.
 */
public class FollowRefreshListener implements OnRefreshListener
{
    public final GuanzhuActivity activity;

    public FollowRefreshListener(GuanzhuActivity activity) { this.activity = activity; }

    // The first call loads page 1; later calls load the next page until the last one is reached.
    @Override
    public void onLoadMore() {
        GuanzhuActivity current = activity;
        // isLoading false means the first page has not been stored, so every call asks for page 1.
        if (!current.isLoading) {
            AppUtils.postForm(StringUtils.concat("https://api.community.example", "/api/follow/get_follow_list"),
                    StringUtils.appendIntAndString(StringUtils.newBuilder("user_id="), activity.userId,
                            "&page=1"), new FollowPageCallback(this));
        } else if (current.pageIndex < current.pageCount) {
            // current and activity are the same object. With pageIndex 1 this sends page 2, and
            // FollowMoreCallback moves pageIndex to 2 when it arrives.
            AppUtils.postForm(StringUtils.concat("https://api.community.example", "/api/follow/get_follow_list"),
                    StringUtils.newBuilder("user_id=").append(activity.userId).append("&page=").append(
                            current.pageIndex + 1).toString(), new FollowMoreCallback(this));
        }
    }
}
