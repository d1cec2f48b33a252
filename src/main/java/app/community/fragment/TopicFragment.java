/*
 * Shows a list of posts for one category, optionally narrowed to a tag, and loads the first page
 * lazily once its view exists and it is visible. newInstance stores the category, tag and
 * whole-category flag as arguments, onCreateView reads them back, and loadTopicList builds the
 * adapter, sends the request with a TopicListCallback and installs a TopicListLoader on the list.
 * The callbacks write into this fragment's public fields, such as topicAdapter, currentPage,
 * totalPages and hasData. When a post opened from the list returns a result, the fragment forwards
 * it to its activity and finishes that activity.
 */
package app.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.view.NestedRefreshListView;

import app.community.adapter.TopicListAdapter;
import app.util.AppUtils;
import app.util.text.StringUtils;

/**
 * 帖子列表Fragment
 */
public class TopicFragment extends Fragment {

    public View rootView;
    public NestedRefreshListView topicListView;
    public int currentPage;
    public int totalPages;
    public TopicListAdapter topicAdapter;
    public Context context;

    public boolean viewCreated = false;
    public boolean visible = false;
    public boolean needsLoad = true;
    /**
     * When true the request omits tag_id, so it covers the whole category.
     */
    public boolean isTotal = false;
    public int tagId;
    public int categoryId;
    /**
     * Set by the list callbacks once a page with items has been added to the adapter.
     */
    public boolean hasData = false;

    /**
     * 初始化View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        if(getArguments() != null){
            // Absent keys leave the int fields at 0 and isTotal at false.
            categoryId = getArguments().getInt("category_id");
            tagId = getArguments().getInt("tag_id");
            isTotal = getArguments().getBoolean("mIsTotal");
        }

        // Inflated once and reused. onDestroyView detaches it from its parent so it can be attached
        // to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_topic, container, false);
        }

        return rootView;

    }

    /**
     * 删除View
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Resetting needsLoad lets the next created view load the list again.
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
    public final void loadTopicList(){

        // The load runs only when all three flags are set; onViewCreated and setUserVisibleHint
        // both call this, so whichever comes last triggers it.
        if (viewCreated && visible && needsLoad) {

            topicListView = (NestedRefreshListView) rootView.findViewById(R.id.topic_list);
            topicAdapter = new TopicListAdapter(context);
            topicListView.setAdapter(topicAdapter);

            // The list enters its loading state before the request; the callbacks end it with
            // loadComplete, noMoreData or loadFailed.
            topicListView.startLoading();
            //获取帖子列表，全部板块时不带tag_id
            AppUtils.postForm("https://api.community.example" + "/api/topic/get_topic_list",
                    isTotal?StringUtils.newBuilder("page=1&category_id=").append(categoryId).toString():StringUtils.newBuilder("page=1&category_id=").append(categoryId).append("&tag_id=").append(tagId).toString(),
                    new TopicListCallback(this));

            //重载监听器
            topicListView.setCallBack(new TopicListLoader(this));

            topicListView.setOnItemClickListener(new TopicFragmentItemClickListener(this));

            // Cleared after one request, so later visibility changes do not reload until
            // onDestroyView sets it back.
            needsLoad = false;
        }

    }

    /**
     * These keys must match the ones read back in onCreateView: plate_name, category_id, tag_id
     * and mIsTotal.
     */
    public static TopicFragment newInstance(String platename, int category_id, int tag_id, boolean mIsTotal) {
        Bundle args = new Bundle();
        args.putString("plate_name", platename);
        args.putInt("category_id", category_id);
        args.putInt("tag_id", tag_id);
        args.putBoolean("mIsTotal", mIsTotal);
        TopicFragment f = new TopicFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        loadTopicList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            visible = true;
            loadTopicList();
        } else {
            visible = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A null intent, another request code, or a result other than RESULT_OK is ignored.
        if (intent != null) {

            if (requestCode == 10) {

                if (resultCode == Activity.RESULT_OK) {

                    Bundle extras = intent.getExtras();
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    // getInt yields 0 if the returned extras lack a fragment value.
                    bundle.putInt("fragment", extras.getInt("fragment"));
                    it.putExtras(bundle);
                    // The value is forwarded in a new intent with RESULT_OK before finish is
                    // called on getActivity().
                    getActivity().setResult(Activity.RESULT_OK, it);
                    getActivity().finish();

                }
            }

        }
    }

}
