/*
 * Community home fragment. onCreateView inflates the layout and keeps the host activity as
 * context. onViewCreated connects the plate grid and the activity grid to fresh adapters, click
 * listeners and server requests, and onClick routes the two header views. A plate tap starts
 * CommunityActivity for a result. onActivityResult stores a returned "fragment" index in
 * pendingTab, and the next onResume switches the host's index_vp pager to that page and then
 * clears pendingTab.
 */
package app.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.util.AppUtils;
import app.util.text.StringUtils;
import app.community.adapter.HuodongAdapter;
import app.community.adapter.PlateAdapter;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.HuodongActivity;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.MsgNoticeActivity;

public class ShequFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * The host activity, set in onCreateView; the adapters, callbacks and listeners use it for
     * toasts and intents.
     */
    public Context context;

    public View rootView;
    /**
     * Page index for the host ViewPager, where 0 means none is pending; onActivityResult writes it
     * and onResume consumes it.
     */
    public int pendingTab;

    @Override
    public void onResume() {
        super.onResume();
        // Comparing the int's text with "0" is the same as pendingTab != 0. For example, 2 moves
        // the pager to page 2, and the reset to 0 stops later resumes from jumping again.
        if (!String.valueOf(pendingTab).equals("0")) {
            // Looked up in the host activity's layout, not this fragment's view.
            ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.index_vp);
            viewPager.setCurrentItem(pendingTab);
            pendingTab = 0;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.shequ_more).setOnClickListener(this);
        view.findViewById(R.id.tips).setOnClickListener(this);

        // Uses rootView, so onCreateView must have run first to inflate it.
        GridView plateList = (GridView) rootView.findViewById(R.id.shequ_plate);
        // Each grid gets its own adapter, and the request that follows fills that same adapter
        // when its response arrives.
        PlateAdapter plateAdapter = new PlateAdapter(context);
        plateList.setAdapter(plateAdapter);
        plateList.setOnItemClickListener(new CommunityPlateClickListener(this, plateAdapter));
        AppUtils.postForm("https://api.community.example" + "/api/category/get_category_list", "",
                new CategoryListCallback(this, plateAdapter));

        GridView activityList = (GridView) rootView.findViewById(R.id.huodong_list);
        HuodongAdapter huodongAdapter = new HuodongAdapter(context);
        activityList.setAdapter(huodongAdapter);
        activityList.setOnItemClickListener(new TopicItemClickListener(this, huodongAdapter));
        AppUtils.postForm("https://api.community.example" + "/api/ad/get_community_ad", "",
                new AdCallback(this, huodongAdapter));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, before onViewCreated runs, so the adapters built there receive a non-null
        // context.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_shequ, container, false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.shequ_more) {
            intent = new Intent(context, HuodongActivity.class);
            startActivity(intent);
            return;
        }
        if (v.getId() != R.id.tips) {
            return;
        }
        // Signed-out users go to the login screen instead of the notice screen.
        if (!AppUtils.isLoggedIn(context)) {
            intent = new Intent(context, LoginActivity.class);
        } else {
            intent = new Intent(context, MsgNoticeActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("结果Intent", String.valueOf(data));
        // A result without an Intent leaves pendingTab unchanged.
        if (data == null) {
            return;
        }
        System.out.println("请求：" + requestCode + "结果：" + resultCode);
        // 10 matches the plate click. A missing fragment extra reads
        // as 0, so no tab is set.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            System.out.println(StringUtils.newBuilder("结果：").append(bundle.getInt("fragment")).toString());
            // Only stored here; the pager switch happens in the onResume that follows the result
            // delivery.
            pendingTab = bundle.getInt("fragment");
        }
    }
}
