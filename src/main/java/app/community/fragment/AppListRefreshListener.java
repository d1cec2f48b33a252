/*
 * Picks the next app-list request when the bottom list view asks for more rows. Before the first
 * page has loaded, it posts page=1 for the fragment's groupId with AppListPageCallback. After
 * that, while currentPage is below totalPages, it posts currentPage + 1 with
 * AppListNextPageCallback. Otherwise it sends nothing.
 */
package app.community.fragment;

import app.util.AppUtils;
import app.util.text.StringUtils;

import c.b.a.a.callback.ResultCallback;

import com.app.huochewang.community.view.BottomRefreshListView;

public class AppListRefreshListener implements BottomRefreshListView.OnRefreshListener {
    public final AppListFragment fragment;

    public AppListRefreshListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        String url;
        String params;
        ResultCallback callback;
        if (!fragment.loaded) {
            url = StringUtils.concat("https://api.community.example", "/api/software/get_group_app");
            params = StringUtils.newBuilder("page=1&group_id=").append(this.fragment.groupId).toString();
            callback = new AppListPageCallback(this);
        } else if (fragment.loaded && fragment.currentPage < fragment.totalPages) {
            url = StringUtils.concat("https://api.community.example", "/api/software/get_group_app");
            params = StringUtils.newBuilder("page=").append(this.fragment.currentPage + 1).append("&group_id=").append(this.fragment.groupId).toString();
            callback = new AppListNextPageCallback(this);
        } else {
            // Once currentPage reaches totalPages, no request is posted.
            return;
        }
        AppUtils.postForm(url, params, callback);
    }
}
