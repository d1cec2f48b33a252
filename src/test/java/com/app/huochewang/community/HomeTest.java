/*
 * Drives the home tab of IndexActivity against the server from ServerTest. home() builds the
 * activity and blocks until the app list and the banner are wired, next() reads the latest
 * activity the screen started, and tapBanner clicks whichever banner page the pager shows. The
 * first test checks the banner's images and taps, then the paged app list, including a page that
 * fails once and is asked for again. The second test checks where each home entry leads for a
 * guest and then for a logged-in user. Each test calls home() first, because next() reads the
 * activity field it sets.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.community.fragment.HomeFragment;

import backend.Json;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.AppClassificationActivity;
import com.app.huochewang.community.ui.AppDetailsActivity;
import com.app.huochewang.community.ui.IndexActivity;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.MsgNoticeActivity;
import com.app.huochewang.community.ui.QueryAppActivity;
import com.app.huochewang.community.ui.ResourceWishActivity;
import com.app.huochewang.community.ui.TopicContentActivity;
import com.app.huochewang.community.ui.UserInfoActivity;
import com.lzj.gallery.library.views.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    /**
     * Set by home() and read by next(), so home() must run before next() in every test.
     */
    private IndexActivity activity;

    /**
     * The wait needs three things at once: the adapter exists, it holds at least one app, and the
     * banner's listener is set, so taps made afterwards reach a wired banner.
     */
    private HomeFragment home() throws InterruptedException {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().visible().get();
        // Index 0 of the activity's fragment list is the home tab.
        HomeFragment home = (HomeFragment) activity.fragments.get(0);
        waitFor(() -> home.adapter != null && home.adapter.getCount() > 0
                && ((BannerViewPager) home.rootView.findViewById(R.id.banner)).bannerListener != null);
        return home;
    }

    private Intent next() {
        // Robolectric removes the intent it returns, so each call yields the next started activity
        // or null, never the same one twice.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the banner page on screen. */
    private void tapBanner(BannerViewPager banner) {
        // The pager also keeps its neighbouring pages as children; the page on screen is the child
        // whose left edge equals the pager's scroll offset.
        for (int i = 0; i < banner.viewPager.getChildCount(); i++) {
            View page = banner.viewPager.getChildAt(i);
            if (page.getLeft() == banner.viewPager.getScrollX()) {
                page.findViewById(R.id.img).performClick();
                return;
            }
        }
        // Fails the test when no child lines up with the scroll offset.
        throw new AssertionError("no banner page on screen");
    }

    @Test
    public void homeShowsBannerAndPagesApps() throws Exception {
        HomeFragment home = home();
        BannerViewPager banner = (BannerViewPager) home.rootView.findViewById(R.id.banner);
        List<Object> images = new ArrayList<>();
        // The expected image list follows the store's banner order, and the banner adapter must
        // hold the same URLs in that order.
        server.store.banners.forEach(b -> images.add(b.get("image")));
        assertEquals(images, banner.pagerAdapter.imageUrls);

        tapBanner(banner);
        Intent topic = next();
        assertEquals(TopicContentActivity.class.getName(), topic.getComponent().getClassName());
        // Zero is the default when the extra is absent, so a missing topicId also fails this
        // check.
        assertEquals(1, topic.getIntExtra("topicId", 0));
        // Moves one page on without animation, then idles the main looper so the pager settles
        // before the second tap.
        banner.viewPager.setCurrentItem(banner.viewPager.getCurrentItem() + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        tapBanner(banner);
        assertEquals("空空如也~", ShadowToast.getTextOfLatestToast());

        // page 1, then the next page when the list reaches its end, until the last; a failed page
        // is asked for again by a tap
        assertEquals(10, home.adapter.getCount());
        // The server fails a request matching exactly page=2 once; the anchors keep other pages
        // unaffected.
        server.failOnce = Pattern.compile("^page=2$");
        // Selecting the second-to-last row brings the end of the list into view, which asks for
        // the next page.
        home.listView.setSelection(home.listView.getCount() - 2);
        // The failed page leaves the list in state 4, and only then is the footer tapped to ask
        // again.
        waitFor(() -> home.listView.state == 4);
        home.listView.footerView.performClick();
        // Ten rows from page 1 plus two from the retried page 2 give 12. The state is checked as
        // well, so the retry has finished.
        waitFor(() -> home.adapter.getCount() == 12 && home.listView.state == 3);
        // Each row's body must equal the store's app name at the same index, so order is kept
        // across pages.
        for (int i = 0; i < 12; i++) {
            assertEquals(Json.s(server.store.apps.get(i), "name"), home.adapter.items.get(i).body);
        }

        // Passes the list's own id for position 2, so the click reaches the item listener as a
        // real tap would.
        home.listView.performItemClick(null, 2, home.listView.getItemIdAtPosition(2));
        assertEquals(2, next().getIntExtra("appid", 0));
        // getView builds a fresh view for row 11 without a recycled one, so its download button is
        // tested without scrolling the list.
        home.adapter.getView(11, null, home.listView).findViewById(R.id.download_app).performClick();
        Intent download = next();
        assertEquals(AppDetailsActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(12, download.getIntExtra("appid", 0));
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        HomeFragment home = home();
        View root = home.rootView;
        root.findViewById(R.id.all_app).performClick();
        assertEquals(AppClassificationActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.Resource_Wish).performClick();
        assertEquals(ResourceWishActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.query_app).performClick();
        assertEquals(QueryAppActivity.class.getName(), next().getComponent().getClassName());

        // Before logIn both the user entry and the tips entry lead to LoginActivity. After it they
        // lead to their own screens, with the same root view and no rebuilt activity.
        root.findViewById(R.id.home_userf).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.home_tips).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        logIn("user@example.com");
        root.findViewById(R.id.home_userf).performClick();
        assertEquals(UserInfoActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.home_tips).performClick();
        assertEquals(MsgNoticeActivity.class.getName(), next().getComponent().getClassName());
    }
}
