package app.community.callback;

import com.app.huochewang.community.ui.HuifuActivity;
import com.app.huochewang.community.view.BottomRefreshListView;

import app.util.AppUtils;
import app.util.text.StringUtils;

/**
 * Bottom-refresh handler for the current user's comments. The user is identified by the token from
 * AppUtils.getToken.
 */
public class MyCommentListListener implements BottomRefreshListView.OnRefreshListener {
    public final HuifuActivity activity;

    public MyCommentListListener(HuifuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // isLoading false means page 1 is requested. After that each call asks for pageIndex+1,
        // which advances pageIndex when it arrives, and no request goes out once pageIndex
        // reaches pageCount, e.g. 4 of 4.
        if (!this.activity.isLoading) {
            // first page
            AppUtils.postForm(StringUtils.concat("https://api.community.example", "/api/comment/get_my_comment"), StringUtils.newBuilder("token=").append(AppUtils.getToken(this.activity)).append("&page=1").toString(), new MyCommentRefreshCallback(this));
        } else if (this.activity.isLoading && this.activity.pageIndex < this.activity.pageCount) {
            // next page
            AppUtils.postForm(StringUtils.concat("https://api.community.example", "/api/comment/get_my_comment"), StringUtils.newBuilder("token=").append(AppUtils.getToken(this.activity)).append("&page=").append(this.activity.pageIndex + 1).toString(), new MyCommentLoadMoreCallback(this));
        }
    }
}
