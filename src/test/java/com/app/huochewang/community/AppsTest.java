/*
 * Robolectric tests of the app screens: classification tabs with paged lists, app details with
 * download, app search, and resource wishes with an optional uploaded image. Each test builds an
 * activity, acts through its views and polls with waitFor until the later result shows. It then
 * checks the views, the started intents, the toasts and the ServerTest server's store. Tests that
 * change the shared store through pageSize, failOnce or wishes put it back or clear it, because
 * later tests read the same store.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.community.fragment.AppListFragment;

import backend.Json;
import backend.Store;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.AppClassificationActivity;
import com.app.huochewang.community.ui.AppDetailsActivity;
import com.app.huochewang.community.ui.FankuiActivity;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.MsgNoticeActivity;
import com.app.huochewang.community.ui.QueryAppActivity;
import com.app.huochewang.community.ui.ResourceWishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AppsTest extends ServerTest {

    private static String opened(Activity activity) {
        // Each call consumes one queued intent, so a second call returns the next started
        // activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static AppDetailsActivity details(int appId) throws InterruptedException {
        AppDetailsActivity activity = Robolectric.buildActivity(AppDetailsActivity.class,
                new Intent().putExtra("appid", appId)).setup().visible().get();
        // The wait ends when the name is filled or the failure text shows, so the same helper
        // serves both known and unknown ids.
        waitFor(() -> !text(activity, R.id.app_name).isEmpty() || text(activity, R.id.app_details_progress_tips).equals("加载失败"));
        return activity;
    }

    private static QueryAppActivity query(String name) throws InterruptedException {
        QueryAppActivity activity = Robolectric.buildActivity(QueryAppActivity.class).setup().visible().get();
        ((TextView) activity.findViewById(R.id.query_str)).setText(name);
        // The helper does not wait after the click. Callers poll for the rows, the tips text or
        // the toast themselves.
        activity.findViewById(R.id.query_app).performClick();
        return activity;
    }

    /** Scrolled to its end, the list loads the next page until the last; a tap asks for a failed page again. */
    private static void scrollToTheLastPage(AppListFragment list, int rows) throws InterruptedException {
        // The fragment creates its list view later, so the helper waits for it before touching it.
        waitFor(() -> list.appListView != null);
        waitFor(() -> {
            // State 4 is a failed page, which is retried by tapping the footer as a user would.
            if (list.appListView.state == 4) {
                list.appListView.footerView.performClick();
            }
            // getCount includes the footer, so getCount() - 2 is the last data row. For example, 4
            // rows plus the footer give 5 and position 3. Selecting it brings the footer into
            // view, and onScroll then loads the next page.
            list.appListView.setSelection(list.appListView.getCount() - 2);
            // The block runs again on every poll, so it keeps scrolling and retrying until no more
            // pages remain and every row has arrived.
            return list.appListView.state == 3 && list.appAdapter.getCount() == rows;
        });
    }


    private static ResourceWishActivity wish(String content, boolean image) throws Exception {
        ResourceWishActivity activity = Robolectric.buildActivity(ResourceWishActivity.class).setup().visible().get();
        if (image) {
            // The image is picked through the img view before any text is entered.
            pickImage(activity, activity.findViewById(R.id.img));
        }
        ((TextView) activity.findViewById(R.id.con)).setText(content);
        // Clicking baocun submits the wish; the helper returns without waiting.
        activity.findViewById(R.id.baocun).performClick();
        return activity;
    }

    @Test
    public void classificationShowsOneTabPerGroupPageByPage() throws Exception {
        // At two rows per page, the tools list needs three pages.
        server.store.pageSize = 2;
        // Only the first request whose query begins with page=2& fails. The tools list meets it,
        // and the games list loads its page 2 normally.
        server.failOnce = Pattern.compile("^page=2&");
        try {
            AppClassificationActivity activity = Robolectric.buildActivity(AppClassificationActivity.class).setup().visible().get();
            // One fragment is created per group, and the server returns three groups.
            waitFor(() -> activity.fragments.size() == 3);
            TabLayout tabs = activity.findViewById(R.id.app_tab);
            assertEquals("工具", tabs.getTabAt(0).getText());
            assertEquals("影音", tabs.getTabAt(2).getText());

            AppListFragment tools = (AppListFragment) activity.fragments.get(0);
            // Five rows at two per page take pages 1 to 3. The page-2 failure is retried inside
            // scrollToTheLastPage.
            scrollToTheLastPage(tools, 5);
            assertEquals("手电筒", tools.appAdapter.items.get(4).body);
            // Row 1 of the tools list is app 2.
            tools.appListView.performItemClick(null, 1, tools.appListView.getItemIdAtPosition(1));
            assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("appid", 0));
            // The row's download button also opens details, here for row 4, which is app 5.
            tools.appAdapter.getView(4, null, tools.appListView).findViewById(R.id.download_app).performClick();
            assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("appid", 0));

            tabs.getTabAt(1).select();
            AppListFragment games = (AppListFragment) activity.fragments.get(1);
            // Four rows fill two pages with no failure left.
            scrollToTheLastPage(games, 4);
            assertEquals("消消乐", games.appAdapter.items.get(0).body);

            activity.findViewById(R.id.class_query_app).performClick();
            assertEquals(QueryAppActivity.class.getName(), opened(activity));
            // The tips view opens login while logged out, and opens the notices once logIn has
            // stored a session.
            activity.findViewById(R.id.tips).performClick();
            assertEquals(LoginActivity.class.getName(), opened(activity));
            logIn("user@example.com");
            activity.findViewById(R.id.tips).performClick();
            assertEquals(MsgNoticeActivity.class.getName(), opened(activity));
        } finally {
            // The page size goes back to 10, which the other tests rely on.
            server.store.pageSize = 10;
        }
    }

    @Test
    public void detailsShowTheAppAndDownloadForALoggedInUser() throws Exception {
        // The user logs in before the screen opens, so the download click is allowed.
        logIn("user@example.com");
        AppDetailsActivity activity = details(1);
        assertEquals("文件管理大师", text(activity, R.id.app_name));
        assertEquals("v3.2.1", text(activity, R.id.app_ver));
        assertEquals("12.4MB", text(activity, R.id.app_size));
        assertEquals("推荐", text(activity, R.id.app_type));
        assertEquals("文件管理大师：简单好用的工具类应用。", text(activity, R.id.app_desc));
        // The screenshot adapter must receive exactly the image_list the store holds for app 1.
        assertEquals(Json.list(server.store.app(1), "image_list"), activity.screenshotAdapter.imageUrls);

        activity.findViewById(R.id.btn_download_app).performClick();
        // The started intent is read only after the dialog shown during the request closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://download.example/apps/1.apk", link.getDataString());

        activity.findViewById(R.id.app_fankui).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FankuiActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback intent is started for real, to check that its screen shows 提交反馈 exactly
        // once.
        FankuiActivity fankui = Robolectric.buildActivity(FankuiActivity.class, feedback).setup().get();
        ArrayList<View> title = new ArrayList<>();
        fankui.getWindow().getDecorView().findViewsWithText(title, "提交反馈", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
    }

    @Test
    public void detailsOfAnUnknownAppFailAndDownloadNeedsLogin() throws Exception {
        // Unknown id 999 ends in the failure text instead of app fields.
        assertEquals("加载失败", text(details(999), R.id.app_details_progress_tips));
        AppDetailsActivity activity = details(2);
        activity.findViewById(R.id.btn_download_app).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Logged out, the download shows 请先登录 and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void searchListsMatchingAppsAndOpensThem() throws Exception {
        QueryAppActivity activity = query("大师");
        // 大师 matches two apps, listed in the order the server returns them.
        waitFor(() -> activity.appAdapter.getCount() == 2);
        assertEquals("文件管理大师", activity.appAdapter.items.get(0).body);
        assertEquals("象棋大师", activity.appAdapter.items.get(1).body);
        ListView list = activity.findViewById(R.id.app_list);
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        // Row 1 of the results is app 8.
        assertEquals(8, shadowOf(activity).getNextStartedActivity().getIntExtra("appid", 0));
        activity.appAdapter.getView(0, null, list).findViewById(R.id.download_app).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("appid", 0));
    }

    @Test
    public void searchWithoutTextOrMatchesSaysSo() throws Exception {
        QueryAppActivity activity = query("");
        // An empty field is refused at once with a toast, so no wait is needed.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.query_str)).setText("没有这个");
        activity.findViewById(R.id.query_app).performClick();
        // A query with no matches reports its result in the tips view, not in a toast.
        waitFor(() -> text(activity, R.id.app_progress_tips).equals("没有搜索到相关应用"));
        ((TextView) activity.findViewById(R.id.query_str)).setText(" ");
        activity.findViewById(R.id.query_app).performClick();
        // A single space is also refused, but this time through the tips view after the search
        // runs.
        waitFor(() -> text(activity, R.id.app_progress_tips).equals("请输入搜索关键词"));
    }

    @Test
    public void wishWithTextIsStored() throws Exception {
        Store.User user = logIn("user@example.com");
        ResourceWishActivity activity = wish("想要一个 C++ 编辑器", false);
        // The activity finishes once the wish is accepted.
        waitFor(activity::isFinishing);
        assertEquals("许愿提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.wishes.size());
        assertEquals("想要一个 C++ 编辑器", server.store.wishes.get(0).content);
        assertEquals(user.id, server.store.wishes.get(0).userId);
        // No image was picked, so imageUrl stays null.
        assertNull(server.store.wishes.get(0).imageUrl);
        // Cleared here because wishOfALoggedOutUserShowsTheServerMsg expects no wishes.
        server.store.wishes.clear();
    }

    @Test
    public void wishWithImageUploadsItOnceAndStoresItsUrl() throws Exception {
        logIn("user@example.com");
        // The count is taken first, since uploads from other tests stay in the store.
        int uploads = server.store.uploads.size();
        ResourceWishActivity activity = wish("", true);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Empty content is refused only after the image has been uploaded, so the count rises by
        // one.
        assertEquals(uploads + 1, server.store.uploads.size());

        ((TextView) activity.findViewById(R.id.con)).setText("求这张图里的应用");
        activity.findViewById(R.id.baocun).performClick();
        waitFor(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The second submit reuses the earlier upload, so the count stays at uploads + 1.
        assertEquals(uploads + 1, server.store.uploads.size());
        List<String> names = new ArrayList<>(server.store.uploads.keySet());
        // The test takes the last key of uploads as the newest upload. Its URL is the server base,
        // then /uploads/, then that name.
        assertEquals(server.base() + "/uploads/" + names.get(names.size() - 1), server.store.wishes.get(0).imageUrl);
        assertEquals("求这张图里的应用", server.store.wishes.get(0).content);
        server.store.wishes.clear();
    }

    @Test
    public void wishOfALoggedOutUserShowsTheServerMsg() throws Exception {
        ResourceWishActivity activity = wish("想要一个记账应用", false);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Without a session, the message the server sends back is shown as the toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        int uploads = server.store.uploads.size();
        // The reset makes the next check see a toast from the second attempt, even though the text
        // is the same.
        ShadowToast.reset();
        pickImage(activity, activity.findViewById(R.id.img));
        activity.findViewById(R.id.baocun).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // With an image picked but no session, nothing is uploaded.
        assertEquals(uploads, server.store.uploads.size());
        assertFalse(activity.isFinishing());
        assertTrue(server.store.wishes.isEmpty());
    }
}
