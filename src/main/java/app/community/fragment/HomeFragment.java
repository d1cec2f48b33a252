/*
 * Hosts the home screen: a paged app list whose header holds a banner and two shortcut entries,
 * plus top-bar buttons that open other screens. onCreateView stores the activity as context and
 * keeps the inflated root. onViewCreated needs that root to find the list, build the adapter and
 * send two form posts, one for banner images and one for page 1 of the app list. The public list
 * fields are shared state that the list callbacks and HomeLoadMoreListener read and write as pages
 * arrive.
 */
package app.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.community.adapter.AppListAdapter;
import app.util.AppUtils;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.AppClassificationActivity;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.MsgNoticeActivity;
import com.app.huochewang.community.ui.QueryAppActivity;
import com.app.huochewang.community.ui.ResourceWishActivity;
import com.app.huochewang.community.ui.UserInfoActivity;
import com.app.huochewang.community.view.AutoRefreshListView;
import com.lzj.gallery.library.views.BannerViewPager;

import java.util.ArrayList;

public class HomeFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    public Context context;
    public View rootView;
    public AutoRefreshListView listView;
    public AppListAdapter adapter;
    /**
     * currentPage is the last page whose rows were added, and totalPages is the latest pages count
     * from the server; both stay 0 until a page-1 reply with rows is parsed.
     */
    public int currentPage;
    public int totalPages;
    /**
     * Becomes true only after a page-1 reply with rows; while it is false, HomeLoadMoreListener
     * asks for page 1 again instead of the next page.
     */
    public boolean loaded = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (AutoRefreshListView) rootView.findViewById(R.id.home_list);
        adapter = new AppListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HomeAppItemClickListener(this));
        adapter.host = new FragmentHolder(this);
        View headerView = LayoutInflater.from(this.context).inflate(R.layout.home_list_header, null, false);
        // Added with isSelectable false, so the header does not act as a clickable list row; the
        // shortcut views inside it get their own click handling below.
        listView.addHeaderView(headerView, null, false);
        headerView.findViewById(R.id.all_app).setOnClickListener(this);
        headerView.findViewById(R.id.Resource_Wish).setOnClickListener(this);

        BannerViewPager banner = (BannerViewPager) headerView.findViewById(R.id.banner);
        ArrayList<String> imgUrls = new ArrayList<>();
        AppUtils.postForm("https://api.service.example/api/ad/get_banner_ad", "",
                new BannerCallback(this, imgUrls, banner)); //请求轮播图
        // The list enters its loading state before the page-1 post; the reply's callback ends that
        // state with loadComplete, noMoreData or loadFailed.
        listView.startLoading();
        AppUtils.postForm(
                new StringBuilder().append("https://api.service.example").append("/api/software/get_soft_list")
                        .toString(),
                "page=1",
                new HomeFirstPageCallback(this)
        ); //请求第一页
        // Further pages are requested through HomeLoadMoreListener, which decides between page 1
        // and currentPage + 1 from loaded.
        listView.setCallBack(new HomeLoadMoreListener(this)); //加载更多数据
        view.findViewById(R.id.home_userf).setOnClickListener(this);
        view.findViewById(R.id.home_tips).setOnClickListener(this);
        view.findViewById(R.id.query_app).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // intent stays null for any unlisted view id, so nothing starts. The user icon and tips
        // buttons open the login screen when AppUtils.isLoggedIn is false.
        Intent intent = null;
        if(v.getId() == R.id.home_userf) {
            if(AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, UserInfoActivity.class);
            }else {
                intent = new Intent(context, LoginActivity.class);
            }
        }else if(v.getId() == R.id.home_tips) {
            if(!AppUtils.isLoggedIn(context)) {
                intent = new Intent(context, LoginActivity.class);
            }else {
                intent = new Intent(context, MsgNoticeActivity.class);
            }
        }else if(v.getId() == R.id.all_app) {
            intent = new Intent(context, AppClassificationActivity.class);
        }else if(v.getId() == R.id.Resource_Wish){
            intent = new Intent(context, ResourceWishActivity.class);
        }else if(v.getId() == R.id.query_app){
            intent = new Intent(context, QueryAppActivity.class);
        }
        if(intent != null) {
            startActivity(intent);
        }
    }

}
