/*
 * A board screen. onCreate reads the "plateid" extra, sets up a vertical pinned-topic list and a
 * tabbed topic pager, then loads the board's data with a PlateLoadCallback. All buttons share one
 * click handler. The leaderboard passes the board id on to ContinuousSignInListActivity. Sign-in
 * posts the token and board id when the user is logged in and opens login otherwise. Search and
 * notices open their own screens. plateId is the state that onCreate sets and that every request
 * or screen started from the handler relies on.
 */
package com.app.huochewang.community.ui;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import app.util.AppUtils;
import app.community.adapter.PinnedPlateAdapter;
import app.community.callback.CommunityPagerAdapter;
import app.community.callback.PlateLoadCallback;
import app.community.callback.SignInCallback;
import app.community.fragment.TopicFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;

import com.app.huochewang.community.fast.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityActivity extends AppCompatActivity implements View.OnClickListener {
    public List<android.support.v4.app.Fragment> fragments=new ArrayList<>();
    public List<String> tabTitles=new ArrayList<>();
    public FragmentPagerAdapter pagerAdapter;

    public RecyclerView zhidingList;
    public PinnedPlateAdapter zhidingAdapter;

    /**
     * Set once in onCreate; getInt gives 0 when the extra is absent.
     */
    public int plateId;

    @Override
    public void onClick(View view) {
        // Branches that start no screen return early. The others only build intent and share the
        // single startActivity call at the end.
        Intent intent;
        if (view.getId()==R.id.plate_darentang){
            intent=new Intent(this,ContinuousSignInListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("plateId",plateId);
            intent.putExtras(bundle);
        }else if (view.getId()==R.id.plate_qiandao){
            // Signing in needs a token, so logged-out users are sent to login instead. The loading
            // dialog is passed to SignInCallback rather than being closed here.
            if (AppUtils.isLoggedIn(this)){
                AlertDialog loadingDialog = AppUtils.showLoadingDialog(this);
                System.out.println(plateId);
                AppUtils.postForm("https://api.forum.example/api/attend/add_attend",
                        "token="+AppUtils.getToken(this)+"&category_id="+plateId,
                        new SignInCallback(this,loadingDialog));
            }else {
                startActivity(new Intent(this,LoginActivity.class));
            }
            return;
        }else if (view.getId()==R.id.community_finish) {
            finish();
            return;
        } else if (view.getId() == R.id.add_topic) {
            Toast.makeText(this, "发布", Toast.LENGTH_SHORT).show();
            return;
        } else if (view.getId() == R.id.query_topic) {
            intent = new Intent(this, QueryTopicActivity.class);
        } else if (view.getId() == R.id.tips) {
            if (!AppUtils.isLoggedIn(this)) {
                intent=new Intent(this, LoginActivity.class);
            } else {
                intent = new Intent(this, MsgNoticeActivity.class);
            }
        } else {return;}

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);

        ImmersionBar mImmersionBar = ImmersionBar.i(this);
        mImmersionBar.h(R.color.theme_color_1);
        mImmersionBar.e(R.color.theme_color_1);
        mImmersionBar.a(true);
        mImmersionBar.c(true);
        mImmersionBar.d();

        Intent intent = getIntent();
        Bundle bundle=intent.getExtras();
        // This screen reads the lowercase "plateid" key, while the key passed on to
        // ContinuousSignInListActivity is "plateId".
        plateId=bundle.getInt("plateid");

        zhidingList = findViewById(R.id.zhiding_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
        );
        zhidingAdapter = new PinnedPlateAdapter(this);
        zhidingList.setLayoutManager(layoutManager);
        zhidingList.setAdapter(zhidingAdapter);
        zhidingAdapter.listener = new TopicMarker();

        TabLayout tabLayout=(TabLayout) findViewById(R.id.plate_tab);
        ViewPager viewPager=(ViewPager) findViewById(R.id.plate_vp);
        pagerAdapter=new CommunityPagerAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five neighbouring pages alive on each side, so their fragments survive tab
        // switches.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);

        // Sent after both the pinned list and the pager are set up. The body carries only the
        // board id.
        AppUtils.postForm("https://api.forum.example"+"/api/category/get_category","category_id="+plateId,
                new PlateLoadCallback(this) );
        findViewById(R.id.plate_darentang).setOnClickListener(this);
        findViewById(R.id.plate_qiandao).setOnClickListener(this);
        findViewById(R.id.community_finish).setOnClickListener(this);
        findViewById(R.id.plate_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the view of the fragment returned by pagerAdapter.getItem(0), which must be
                // a TopicFragment for the cast to succeed.
                Log.d("视图", String.valueOf(((TopicFragment) pagerAdapter.getItem(0)).getView()));
            }
        });

        findViewById(R.id.add_topic).setOnClickListener(this);
        findViewById(R.id.query_topic).setOnClickListener(this);
        findViewById(R.id.tips).setOnClickListener(this);
    }

    /**
     * Listener of the pinned-topic list; the row click opens the topic through activity.
     */
    public class TopicMarker implements PinnedPlateAdapter.PinnedPlateMarker {
        /**
         * An explicit reference to the outer instance, fixed when onCreate creates the marker.
         */
        public final CommunityActivity activity = CommunityActivity.this;
    }
}
