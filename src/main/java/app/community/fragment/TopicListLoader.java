/*
 * Builds the topic-list request when the nested list view asks for more. Until the fragment
 * hasData, it posts page 1 with TopicPageCallback. After that, while currentPage is below
 * totalPages, it posts currentPage + 1 with TopicLoadMoreCallback. Otherwise it sends nothing.
 * When isTotal is set, only category_id is sent; otherwise tag_id is added.
 */
package app.community.fragment;

import app.util.AppUtils;
import app.util.text.StringUtils;

import c.b.a.a.callback.ResultCallback;

import com.app.huochewang.community.view.NestedRefreshListView;

public final class TopicListLoader implements NestedRefreshListView.OnLoadMoreListener {
    public final TopicFragment fragment;

    public TopicListLoader(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        String url;
        String params;
        ResultCallback callback;
        if (!fragment.hasData) {
            url = StringUtils.concat("https://api.community.example", "/api/topic/get_topic_list");
            // For example, categoryId 5 and tagId 7 give page=1&category_id=5&tag_id=7, or
            // page=1&category_id=5 when isTotal is set.
            params = fragment.isTotal
                    ? StringUtils.newBuilder("page=1&category_id=").append(fragment.categoryId).toString()
                    : StringUtils.newBuilder("page=1&category_id=").append(fragment.categoryId)
                    .append("&tag_id=").append(fragment.tagId).toString();
            callback = new TopicPageCallback(fragment);
        } else if (fragment.currentPage < fragment.totalPages) {
            url = StringUtils.concat("https://api.community.example", "/api/topic/get_topic_list");
            // At 2 of 3 it sends page=3; TopicLoadMoreCallback moves currentPage to 3 when that page
            // arrives.
            params = fragment.isTotal
                    ? StringUtils.newBuilder("page=").append(fragment.currentPage + 1).append("&category_id=").append(fragment.categoryId).toString()
                    : StringUtils.newBuilder("page=").append(fragment.currentPage + 1).append("&category_id=").append(fragment.categoryId).append("&tag_id=").append(fragment.tagId).toString();
            callback = new TopicLoadMoreCallback(fragment);
        } else {
            // At or past totalPages, no request is posted.
            return;
        }
        AppUtils.postForm(url, params, callback);
    }
}
