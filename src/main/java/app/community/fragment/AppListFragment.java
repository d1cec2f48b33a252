/*
 * Shows one group's apps in a list and fetches the first page only once the view exists and the
 * fragment is visible to the user. onViewCreated and setUserVisibleHint each set a flag and call
 * loadAppList, which acts only when viewCreated, visible and needsLoad are all true, so the
 * request goes out on whichever event comes last. The inflated rootView is kept across view
 * recreations, and onDestroyView resets the flags so the next view triggers a fresh load.
 */
package app.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.BottomRefreshListView;

import app.community.adapter.AppListAdapter;
import app.util.AppUtils;
import app.util.text.StringUtils;

/**
 * 应用列表Fragment
 */
public class AppListFragment extends Fragment {
    public View rootView;
    public BottomRefreshListView appListView;
    public int currentPage;
    public int totalPages;
    public AppListAdapter appAdapter;
    public static final int NO_FLAG = 0x00;
    public Context context;

    public boolean viewCreated = false;
    public boolean visible = false;
    public boolean needsLoad = true;
    public boolean loaded = false;
    /**
     * Read from the group_id argument; stays 0 when no arguments were set.
     */
    public int groupId;

    /**
     * 初始化View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        if(getArguments() != null){
            groupId = getArguments().getInt("group_id");
        }

        // Inflated only once per fragment instance; later calls hand back the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apps, container, false);
        }

        return rootView;

    }

    /**
     * 删除View
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Setting needsLoad again lets the next created view load the list again.
        needsLoad = true;
        viewCreated = false;
        visible = false;

        if(rootView!=null){
            ViewGroup vp = (ViewGroup) rootView.getParent();
            vp.removeView(rootView);
        }

    }

    /**
     * 加载列表
     */

    public final void loadAppList(){
        // Example: if the view is created while the fragment is hidden, only viewCreated is set,
        // so nothing loads until setUserVisibleHint(true) arrives.
        if (viewCreated && visible && needsLoad) {
            appListView = (BottomRefreshListView) rootView.findViewById(R.id.app_list);
            appAdapter = new AppListAdapter(context);
            appListView.setAdapter(appAdapter);

            appListView.setOnItemClickListener(new AppItemClickListener(this));

            appListView.startLoading();
            //获取应用列表
            AppUtils.postForm("https://api.community.example" + "/api/software/get_group_app",
                     StringUtils.newBuilder("page=1&group_id=").append(groupId).toString(),
                    new AppListCallback(this));

            //重载监听器
            appListView.setCallBack(new AppListRefreshListener(this));

            // Cleared after one request. Later visibility changes do not reload until onDestroyView
            // resets the flags.
            needsLoad = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        loadAppList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            visible = true;
            loadAppList();
        } else {
            visible = false;
        }
    }

}
