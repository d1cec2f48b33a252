package app.community.callback;

import com.app.huochewang.community.ui.FensiActivity;
import com.app.huochewang.community.view.BottomRefreshListView.OnRefreshListener;

import app.util.AppUtils;
import app.util.text.StringUtils;

/**
 * Paging listener for the fans list of activity.userId. The page state lives on the activity, so
 * this listener keeps no position of its own.
 */
public class FansRefreshListener implements OnRefreshListener
{
    public final FensiActivity activity;

    public FansRefreshListener(FensiActivity activity) { this.activity = activity; }

    // The first call loads page 1; later calls load the next page until the last one is reached.
    @Override
    public void onLoadMore() {
        FensiActivity current = activity;
        // While isLoading is false, page 1 has not arrived yet, so repeated calls keep requesting
        // page 1.
        if (!current.isLoading) {
            AppUtils.postForm(StringUtils.concat("https://api.community.example", "/api/follow/get_fans_list"),
                    StringUtils.appendIntAndString(StringUtils.newBuilder("user_id="), activity.userId,
                            "&page=1"), new FansPageCallback(this));
        } else if (current.pageIndex < current.pageCount) {
            // pageIndex is incremented when the page arrives. With pageIndex 1 and pageCount 3
            // this sends page 2; once pageIndex equals pageCount, calls send nothing.
            AppUtils.postForm(StringUtils.concat("https://api.community.example", "/api/follow/get_fans_list"),
                    StringUtils.newBuilder("user_id=").append(activity.userId).append("&page=").append(
                            activity.pageIndex + 1).toString(), new FansMoreCallback(this));
        }
    }
}
