package app.community.fragment;

import app.util.AppUtils;
import app.util.text.StringUtils;

import com.app.huochewang.community.view.AutoRefreshListView;

public class HomeLoadMoreListener implements AutoRefreshListView.OnLoadMoreListener {

    public final HomeFragment fragment;

    public HomeLoadMoreListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Until a first page has loaded, every load-more asks for page 1 again.
        if(!fragment.loaded) {
            AppUtils.postForm(StringUtils.concat("https://api.service.example", "/api/software/get_soft_list"), "page=1", new HomeRefreshCallback(this));

        }else {
            // Once currentPage reaches totalPages, no request is sent and the list state is left
            // as it is. For example, currentPage 2 and totalPages 3 requests page=3; currentPage
            // becomes 3 when that page arrives.
            if(fragment.currentPage < fragment.totalPages) {
                AppUtils.postForm(
                        StringUtils.concat(
                                "https://api.service.example",
                                "/api/software/get_soft_list"
                        ),
                        StringUtils.newBuilder("page=").append(fragment.currentPage + 1).toString(),
                        new HomeLoadMoreCallback(this)
                        );
            }
        }
    }

}
