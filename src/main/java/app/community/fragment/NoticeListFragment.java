/*
 * Shows one notice category as a paged list and loads the first page lazily. onViewCreated and
 * setUserVisibleHint each set a flag and call loadNotices, which sends the request only once the
 * view exists, the page is visible and no load has run since the view was last created.
 * NoticeListCallback writes into the public listView and adapter fields set there. rootView is
 * kept when the view is recreated, and onDestroyView detaches it and resets all three flags so the
 * next visible view creation loads again.
 */
package app.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import app.community.adapter.MessageAdapter;
import app.util.AppUtils;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.BottomRefreshListView;

public class NoticeListFragment extends Fragment implements MessageAdapter.MessageClickCallback {
    public BottomRefreshListView listView;
    public MessageAdapter adapter;
    public int noticeId;
    public View rootView;
    public Context context;
    public boolean viewReady = false, userVisible = false, pendingLoad = true;

    /**
     * The category id travels in the arguments bundle under notice_id and is read back in
     * onCreateView.
     */
    public static NoticeListFragment newInstance(int noticeId) {
        Bundle args = new Bundle();
        args.putInt("notice_id", noticeId);
        NoticeListFragment fragment = new NoticeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        context = getActivity();
        if (getArguments() != null)
            noticeId = getArguments().getInt("notice_id");
        // Reusing the inflated root across view recreations is why onDestroyView must remove it
        // from its old parent before it is attached again.
        if(rootView==null)
            rootView = paramLayoutInflater.inflate(R.layout.fragment_msg_list, paramViewGroup, false);
        return rootView;
    }

    @Override
    public void onItemClick(int id) {
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pendingLoad = true;
        viewReady = false;
        userVisible = false;
        if(rootView!=null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        viewReady = true;
        loadNotices();
    }

    // Loads the first page once the view exists and the page is visible
    public final void loadNotices(){
        // Each load builds a new adapter, so a reload after onDestroyView starts from an empty
        // list rather than appending to the old one.
        if(viewReady && userVisible && pendingLoad){
            listView = rootView.findViewById(R.id.msg_list);
            adapter = new MessageAdapter(context,this);
            listView.setAdapter(adapter);
            listView.startLoading();
            AppUtils.postForm("https://api.community-app.example"+"/api/notice/get_notice_list",
                    "token=" + AppUtils.getToken(context) + "&type=" + noticeId + "&page=1",
                    new NoticeListCallback(this)
            );
            // Cleared only after the request is sent, so later visibility changes do not repeat it
            // until onDestroyView sets it again.
            pendingLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            userVisible = true;
            loadNotices();
        }else{
            userVisible = false;
        }
    }
}
