/*
 * Robolectric tests of the community screens. They cover the shequ tab of IndexActivity with its
 * plates and activities, HuodongActivity, and CommunityActivity with pinned topics and paged topic
 * tabs. They also cover topic search and the chain of results that takes a tz_vip tap from
 * TopicContentActivity back to a tab of IndexActivity. Helpers build rows through the adapter, tap
 * items and read started intents, and checks poll with waitFor for loads that finish later. Tests
 * that change the shared ServerTest store's ads, pageSize or failOnce restore it in a finally
 * block.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.community.fragment.ShequFragment;
import app.community.fragment.TopicFragment;
import app.community.fragment.TopicListCallback;
import c.b.a.a.callback.ResponseLogger;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.CommunityActivity;
import com.app.huochewang.community.ui.HuodongActivity;
import com.app.huochewang.community.ui.IndexActivity;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.MsgNoticeActivity;
import com.app.huochewang.community.ui.QueryTopicActivity;
import com.app.huochewang.community.ui.TopicContentActivity;
import com.app.huochewang.community.view.BottomRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends ServerTest {

    private static View row(AdapterView<?> list, int position) {
        // Builds a fresh row from the adapter instead of reading a laid-out child, so rows that
        // are off screen can be checked too.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(AdapterView<?> list, int position) {
        // The position also serves as the id argument.
        list.performItemClick(row(list, position), position, position);
    }

    private static Intent next(Activity activity) {
        // Consumes the next queued intent, so repeated calls step through the started activities
        // in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ShequFragment shequ(IndexActivity index) throws InterruptedException {
        // Fragment 1 of IndexActivity is the shequ tab.
        ShequFragment shequ = (ShequFragment) index.fragments.get(1);
        // The tab counts as ready once its root view exists and the plate list holds all three
        // plates.
        waitFor(() -> shequ.rootView != null
                && ((AdapterView<?>) shequ.rootView.findViewById(R.id.shequ_plate)).getCount() == 3);
        return shequ;
    }

    private static CommunityActivity plate(int plateId) {
        // The plate id is passed in the plateid extra, the same way the shequ tab sends it.
        return Robolectric.buildActivity(CommunityActivity.class, new Intent().putExtra("plateid", plateId)).setup().get();
    }

    private static TopicFragment topics(CommunityActivity plate, int tab, int rows) throws InterruptedException {
        // The size check guards the get while the pager is still adding fragments, and the adapter
        // check guards the count.
        waitFor(() -> plate.fragments.size() > tab && ((TopicFragment) plate.fragments.get(tab)).topicAdapter != null
                && ((TopicFragment) plate.fragments.get(tab)).topicAdapter.getCount() == rows);
        return (TopicFragment) plate.fragments.get(tab);
    }

    @Test
    public void shequTabShowsPlatesAndActivitiesAndOpensThem() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        View root = shequ(index).rootView;
        AdapterView<?> plates = root.findViewById(R.id.shequ_plate);
        assertEquals("综合讨论", text(row(plates, 0), R.id.plate_title));
        // Plate 2 shows 3 topics, which matches the huati_num on its own screen below.
        assertEquals("3", text(row(plates, 1), R.id.total_post_num));
        // The icon is read from a laid-out child, because a fresh row from row() would be a new
        // view without the loaded drawable.
        waitFor(() -> plates.getChildCount() > 0
                && ((ImageView) plates.getChildAt(0).findViewById(R.id.plate_icon)).getDrawable() != null);
        AdapterView<?> ads = root.findViewById(R.id.huodong_list);
        waitFor(() -> ads.getCount() == 2);
        assertEquals("新手任务", text(row(ads, 1), R.id.huodong_title));

        tap(plates, 1);
        // Plates are started for a result, so the intent comes from the for-result queue. This is
        // what lets the vip test pass results back.
        Intent intent = shadowOf(index).getNextStartedActivityForResult().intent;
        assertEquals(CommunityActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("plateid", 0));
        tap(ads, 0);
        // Ad 0 links to topic 3.
        assertEquals(3, next(index).getIntExtra("topicId", 0));
        root.findViewById(R.id.shequ_more).performClick();
        assertEquals(HuodongActivity.class.getName(), next(index).getComponent().getClassName());
        // The tips view opens login until logIn stores a session, then it opens the notices.
        root.findViewById(R.id.tips).performClick();
        assertEquals(LoginActivity.class.getName(), next(index).getComponent().getClassName());
        logIn("user@example.com");
        root.findViewById(R.id.tips).performClick();
        assertEquals(MsgNoticeActivity.class.getName(), next(index).getComponent().getClassName());
    }

    @Test
    public void activitiesGridStaysEmptyWhenServerHasMoreThanTwo() throws Exception {
        Map<String, Object> third = Map.of("topic_id", 1, "image", "", "ad_title", "签到有礼");
        // A third ad makes the server return more than two.
        server.store.ads.add(third);
        try {
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
            AdapterView<?> ads = shequ(index).rootView.findViewById(R.id.huodong_list);
            // Waiting until the logged response contains the third ad proves the reply arrived
            // before the grid is checked as empty.
            waitFor(() -> ShadowLog.getLogsForTag(ResponseLogger.TAG).stream().anyMatch(l -> l.msg.contains("签到有礼")));
            assertEquals(0, ads.getCount());
        } finally {
            // The ad is removed again so other tests see exactly two.
            server.store.ads.remove(third);
        }
    }

    @Test
    public void huodongListsActivitiesOrShowsEmpty() throws Exception {
        HuodongActivity huodong = Robolectric.buildActivity(HuodongActivity.class).setup().get();
        AdapterView<?> list = huodong.findViewById(R.id.huodong_list);
        waitFor(() -> list.getCount() == 2);
        assertEquals("壁纸征集活动", text(row(list, 0), R.id.huodong_title));
        tap(list, 1);
        Intent intent = next(huodong);
        assertEquals(TopicContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("topicId", 0));

        List<Map<String, Object>> saved = new ArrayList<>(server.store.ads);
        // Emptying the ads shows the empty text. The copy restores them even if the wait fails.
        server.store.ads.clear();
        try {
            huodong = Robolectric.buildActivity(HuodongActivity.class).setup().get();
            TextView tips = huodong.findViewById(R.id.huodong_progress_tips);
            waitFor(() -> tips.getText().toString().equals("空空如也~"));
        } finally {
            server.store.ads.addAll(saved);
        }
    }

    @Test
    public void plateScreenShowsHeaderPinnedTopicsTabsAndActions() throws Exception {
        CommunityActivity plate = plate(2);
        TextView title = plate.findViewById(R.id.plate_title);
        waitFor(() -> title.getText().toString().equals("资源分享"));
        assertEquals("3", text(plate.getWindow().getDecorView(), R.id.huati_num));
        // The plate icon loads after the header text, so the test waits for it separately.
        waitFor(() -> ((ImageView) plate.findViewById(R.id.plate_icon)).getDrawable() != null);
        TabLayout tabs = plate.findViewById(R.id.plate_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("教程", tabs.getTabAt(2).getText());

        RecyclerView pinned = plate.findViewById(R.id.zhiding_list);
        // The pinned list holds one topic, which opens topic 3.
        waitFor(() -> pinned.getChildCount() == 1);
        assertEquals("精选壁纸合集", text(pinned.getChildAt(0), R.id.zhiding_title));
        pinned.getChildAt(0).performClick();
        Intent intent = next(plate);
        assertEquals(TopicContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("topicId", 0));

        plate.findViewById(R.id.add_topic).performClick();
        // add_topic only shows a 发布 toast and starts no screen.
        assertEquals("发布", ShadowToast.getTextOfLatestToast());
        plate.findViewById(R.id.query_topic).performClick();
        assertEquals(QueryTopicActivity.class.getName(), next(plate).getComponent().getClassName());
        plate.findViewById(R.id.tips).performClick();
        assertEquals(LoginActivity.class.getName(), next(plate).getComponent().getClassName());
        logIn("user@example.com");
        plate.findViewById(R.id.tips).performClick();
        assertEquals(MsgNoticeActivity.class.getName(), next(plate).getComponent().getClassName());
    }

    @Test
    public void plateScreenShowsFailureForAnUnknownPlate() throws Exception {
        CommunityActivity plate = plate(99);
        TextView tips = plate.findViewById(R.id.plate_progress_tips);
        waitFor(() -> tips.getText().toString().equals("加载失败"));
    }

    @Test
    public void topicListsShowRowsWithBadgesAndLoadTheNextPage() throws Exception {
        // Two rows per page make the three topics of plate 2 span two pages.
        server.store.pageSize = 2;
        try {
            // The pattern is anchored at both ends, so only that exact query fails, and only the
            // first time.
            server.failOnce = Pattern.compile("^page=2&category_id=2$");
            CommunityActivity plate = plate(2);
            // Page 1 brings two rows; the footer then in sight at the list's end loads page 2,
            // which fails once and then loads on a tap.
            TopicFragment all = topics(plate, 0, 2);
            BottomRefreshListView list = all.topicListView;
            waitFor(() -> list.state == 4);
            list.footerView.performClick();
            // Three rows in total: two from page 1 and one from page 2, after which state 3 means
            // no more pages.
            waitFor(() -> list.state == 3 && all.topicAdapter.getCount() == 3);
            // Rows 0, 1 and 2 use the layouts for no image, one image and three images.
            View text = row(list, 0), oneImage = row(list, 1), threeImages = row(list, 2);
            assertEquals("新手入门教程", text(text, R.id.topic_title));
            assertEquals(View.VISIBLE, text.findViewById(R.id.topic_new).getVisibility());
            // The view id exists only in the one-image layout, so finding it shows which layout
            // was used.
            assertTrue(oneImage.findViewById(R.id.topic_oneimg) != null);
            assertEquals(View.VISIBLE, oneImage.findViewById(R.id.topic_re).getVisibility());
            assertEquals("精选壁纸合集", text(threeImages, R.id.topic_title));
            assertTrue(threeImages.findViewById(R.id.topic_twoimg3) != null);
            assertEquals(View.VISIBLE, threeImages.findViewById(R.id.topic_liang).getVisibility());

            // a page whose second row lacks its fields: the list is told of the row read before it
            String row = new JSONObject().put("id", 9).put("title", "t").put("content", "c").put("username", "u")
                    .put("released_at", "d").put("browser_count", 1).put("comment_count", 0).put("image_list", new JSONArray())
                    .put("is_new", false).put("nice_topic", false).put("is_hot", false).toString();
            new TopicListCallback(all).onSuccess("{\"code\":1,\"pages\":1,\"now\":1,\"data\":[" + row + ",{}]}");
            // The three loaded rows plus the one row read before the bad entry make 4; the footer
            // is not counted.
            assertEquals(4, list.getCount() - list.getFooterViewsCount());

            ((ViewPager) plate.findViewById(R.id.plate_vp)).setCurrentItem(2);
            // The 教程 tab of the pager lists one topic.
            TopicFragment tag = topics(plate, 2, 1);
            assertEquals("新手入门教程", tag.topicAdapter.topics.get(0).title);
            tap(tag.topicListView, 0);
            // Topics are started for a result, just like plates.
            assertEquals(5, shadowOf(plate).getNextStartedActivityForResult().intent.getIntExtra("topicId", 0));
        } finally {
            server.store.pageSize = 10;
        }
    }

    @Test
    public void searchFindsTopicsByTitleAndOpensThem() throws Exception {
        QueryTopicActivity query = Robolectric.buildActivity(QueryTopicActivity.class).setup().get();
        EditText field = query.findViewById(R.id.query_str);
        View search = query.findViewById(R.id.query_topic);
        TextView tips = query.findViewById(R.id.topic_progress_tips);
        search.performClick();
        // An empty field gives an immediate toast and sends no request.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        field.setText("社区");
        search.performClick();
        waitFor(() -> query.topicAdapter.getCount() == 2);
        assertEquals(View.VISIBLE, query.topicList.getVisibility());
        assertEquals("社区规则", query.topicAdapter.topics.get(0).title);
        tap(query.topicList, 1);
        Intent intent = next(query);
        assertEquals(1, intent.getIntExtra("topicId", 0));
        // Search results pass a fixed plate_name to the topic screen.
        assertEquals("搜索帖子", intent.getStringExtra("plate_name"));
        // Scrolled back, the row built for topic 1 (badges 精 and 热) shows topic 6, which has none.
        View reused = query.topicAdapter.getView(0, row(query.topicList, 1), query.topicList);
        assertEquals(View.GONE, reused.findViewById(R.id.topic_liang).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.topic_re).getVisibility());

        field.setText("不存在的标题");
        search.performClick();
        // No matches is reported in the tips view.
        waitFor(() -> tips.getText().toString().equals("没有搜索到相关帖子"));
        field.setText(" ");
        search.performClick();
        // A single space is refused through the tips view, not a toast.
        waitFor(() -> tips.getText().toString().equals("请输入搜索关键词"));
    }

    @Test
    public void vipLinkOfAPlateTopicReturnsToTheVipTab() throws Exception {
        // The controller is kept so IndexActivity can be paused and resumed at the end.
        ActivityController<IndexActivity> indexController = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = indexController.get();
        tap(shequ(index).rootView.findViewById(R.id.shequ_plate), 1);
        Intent plateIntent = shadowOf(index).getNextStartedActivityForResult().intent;
        // The plate is built from the intent the index started for a result, so its result can be
        // returned there.
        CommunityActivity plate = Robolectric.buildActivity(CommunityActivity.class, plateIntent).setup().get();
        TopicFragment all = topics(plate, 0, 3);
        tap(all.topicListView, 1);
        Intent topicIntent = shadowOf(plate).getNextStartedActivityForResult().intent;
        // Row 1 of the 全部 tab is topic 4.
        assertEquals(4, topicIntent.getIntExtra("topicId", 0));

        TopicContentActivity topic = Robolectric.buildActivity(TopicContentActivity.class, topicIntent).setup().get();
        topic.findViewById(R.id.tz_vip).performClick();
        // Logged out, tz_vip opens login instead of finishing.
        assertEquals(LoginActivity.class.getName(), next(topic).getComponent().getClassName());
        logIn("user@example.com");
        topic.findViewById(R.id.tz_vip).performClick();
        assertTrue(topic.isFinishing());
        // Robolectric does not deliver results between activities by itself, so each result is
        // handed on by hand: from topic to plate, then from plate to index.
        shadowOf(plate).receiveResult(topicIntent, shadowOf(topic).getResultCode(), shadowOf(topic).getResultIntent());
        // The plate finishes when it receives the topic's result, which lets its own result travel
        // on to the index.
        assertTrue(plate.isFinishing());
        shadowOf(index).receiveResult(plateIntent, shadowOf(plate).getResultCode(), shadowOf(plate).getResultIntent());
        // The pager is read only after a pause and resume cycle. By then the index must have
        // switched to item 3.
        indexController.pause().resume();
        assertEquals(3, index.viewPager.getCurrentItem());
    }
}
