/*
 * Every test here runs the same path: seed the server's store, open a list screen with a userId
 * extra, page it through with loadAll, read the rows with shown, then tap a row with tapRow and
 * check the screen it starts. Loading one row per page, with the first page-2 request failing,
 * forces each list through many page loads and one retry through its footer. The comment tests
 * also delete rows, and they check how the screen shows a refusal from the server: a toast with
 * the server's text and a retry footer.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.FensiActivity;
import com.app.huochewang.community.ui.GuanzhuActivity;
import com.app.huochewang.community.ui.HuifuActivity;
import com.app.huochewang.community.ui.ShoucangActivity;
import com.app.huochewang.community.ui.TieziActivity;
import com.app.huochewang.community.ui.TopicContentActivity;
import com.app.huochewang.community.ui.UserInfoActivity;
import com.app.huochewang.community.view.BottomRefreshListView;

import backend.Store;

import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Following, fans, a user's topics, favourites and my comments: lists loaded one row a page; page 2 fails once. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest extends ServerTest {

    /**
     * Runs before every test. The server is stopped and started again, then set to serve one row
     * per page, so a list of n rows needs n page requests. It is also set to fail the first
     * request that PAGE_2 matches.
     */
    @Before
    public void freshServer() throws Exception {
        stopServer();
        startServer();
        server.store.pageSize = 1;
        server.failOnce = PAGE_2;
    }

    /**
     * The pattern is anchored at the end, so it matches a URL ending in page=2. It does not match
     * page=20 or page=2 followed by more parameters.
     */
    private static final Pattern PAGE_2 = Pattern.compile("page=2$");

    private static <T extends Activity> T open(Class<T> screen, int userId) {
        // setup() takes the screen through create, start and resume, and the live activity is
        // returned. The list screens read the key userId, while the user screen they open is
        // checked for user_id.
        return Robolectric.buildActivity(screen, new Intent().putExtra("userId", userId)).setup().get();
    }

    /** Scrolls to the end of the list until every page has loaded, as a user does, retrying a failed page with a tap, then back to the top. */
    private static void loadAll(BottomRefreshListView list, int rows) throws InterruptedException {
        waitFor(() -> {
            // State 4 is the state the refused-comments test sees together with the footer text
            // asking for a retry tap. Clicking the footer re-requests the failed page, so a
            // failing page 2 does not end the loop.
            if (list.state == 4) {
                list.footerView.performClick();
            }
            // Each poll scrolls a whole screen down, so the footer comes into view and the next
            // page is requested. The wait ends once the list reaches state 3.
            list.scrollListBy(list.getHeight());
            return list.state == 3;
        });
        // The adapter also counts footer views, so they are subtracted. For user 1's following
        // list the count is 2 rows, which takes at least two page loads plus the retried page 2.
        assertEquals(rows, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Going back to the top makes child index equal adapter position. Both shown and tapRow
        // depend on that, because getChildAt only sees the rows that are laid out.
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
    }

    /** The texts the list's rows show. */
    private static String shown(View v) {
        // Depth-first walk. Each TextView adds its text plus "|", and any other leaf adds nothing.
        // Only rows that are laid out are read, and footer text such as 没有更多了 is included.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        // The instanceof test sits in the loop condition, so a plain View ends the loop at once
        // and gives "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static Intent tapRow(Activity a, ListView list, int position) {
        // The child at the given index is passed as the clicked view. The intent the click started
        // is then taken from the shadow, or null if none was started.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void followsAndFansPageByPageAndOpenTheUser() throws Exception {
        Store.User red = new Store.User();
        red.id = 3;
        red.username = "小红";
        server.store.users.add(red);
        // Users 1, 2 and 3 follow each other so that user 1's following list and fans list both
        // hold users 2 and 3. Both lists are expected to show 小红 (id 3) before 小明 (id 2).
        for (int[] f : new int[][] {{1, 2}, {1, 3}, {2, 1}, {3, 1}}) {
            server.store.follows.add(f);
        }
        GuanzhuActivity guanzhu = open(GuanzhuActivity.class, 1);
        loadAll(guanzhu.listView, 2);
        assertEquals("小红|小明|没有更多了|", shown(guanzhu.listView));
        Intent user = tapRow(guanzhu, guanzhu.listView, 1);
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(2, user.getIntExtra("user_id", 0));

        // The failure is set again so that the fans list also has to retry a failing page 2.
        server.failOnce = PAGE_2;
        FensiActivity fensi = open(FensiActivity.class, 1);
        loadAll(fensi.listView, 2);
        assertEquals("小红|小明|没有更多了|", shown(fensi.listView));
        assertEquals(3, tapRow(fensi, fensi.listView, 0).getIntExtra("user_id", 0));
    }

    @Test
    public void userTopicsPageByPageAndOpenTheTopic() throws Exception {
        TieziActivity a = open(TieziActivity.class, 1);
        // These are user 1's topics from the store's starting data, loaded as 4 pages of one row
        // each.
        loadAll(a.listView, 4);
        assertTrue(shown(a.listView).contains("精选壁纸合集"));
        // rows that scrolling hands on to other topics keep each topic's own layout
        a.listView.scrollListBy(a.listView.getHeight());
        int first = a.listView.getFirstVisiblePosition();
        for (int i = 0; i < a.listView.getChildCount() && first + i < a.adapter.getCount(); i++) {
            int type = a.adapter.topics.get(first + i).type;
            View row = a.listView.getChildAt(i);
            assertEquals(type == 2, row.findViewById(R.id.topic_oneimg) != null);
            assertEquals(type == 3, row.findViewById(R.id.topic_twoimg1) != null);
        }
        Intent topic = tapRow(a, a.listView, 2);
        assertEquals(TopicContentActivity.class.getName(), topic.getComponent().getClassName());
        // Row 2 of this list is expected to be topic 3.
        assertEquals(3, topic.getIntExtra("topicId", 0));
    }

    @Test
    public void favouritesPageByPageAndOpenTheTopic() throws Exception {
        // Each pair gives user 2 one favourite topic, topics 1 and 3. matches() needs the whole
        // text to fit, so the pattern only checks that 精选壁纸合集 comes before 欢迎来到社区.
        server.store.collections.add(new int[] {2, 1});
        server.store.collections.add(new int[] {2, 3});
        ShoucangActivity a = open(ShoucangActivity.class, 2);
        loadAll(a.listView, 2);
        assertTrue(shown(a.listView).matches(".*精选壁纸合集.*欢迎来到社区.*"));
        assertEquals(1, tapRow(a, a.listView, 1).getIntExtra("topicId", 0));
    }

    @Test
    public void myCommentsPageByPageOpenTheTopicAndDelete() throws Exception {
        logIn("admin@example.com");
        // userId 0 is passed and the login token sets whose comments load. admin's 4 comments are
        // expected, and the first one is under topic 2.
        HuifuActivity a = open(HuifuActivity.class, 0);
        loadAll(a.listView, 4);
        assertTrue(shown(a.listView).startsWith("试试清理缓存|原帖：手机卡顿怎么办|"));
        assertEquals(2, tapRow(a, a.listView, 0).getIntExtra("topicId", 0));

        // two deletes before either answer arrives
        for (int row = 0; row < 2; row++) {
            // The long-click listener is called directly, and the latest dialog is the one it
            // opened. Tapping delete_msg sends a request, and this loop does not wait for it.
            a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, a.listView.getChildAt(row), row, a.listView.getItemIdAtPosition(row));
            ShadowDialog.getLatestDialog().findViewById(R.id.delete_msg).performClick();
        }
        // Both deletes must remove their rows: 4 rows become 2. The server-side checks below show
        // that row 0 was comment 6 and row 1 was comment 5.
        waitFor(() -> a.adapter.getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.comment(6));
        assertNull(server.store.comment(5));
        assertTrue(shown(a.listView).startsWith("谢谢支持|"));
    }

    @Test
    public void myCommentsRefusedShowServerMsg() throws Exception {
        logIn("admin@example.com");
        HuifuActivity a = open(HuifuActivity.class, 0);
        loadAll(a.listView, 4);
        // Comment 6 is removed only from the store, so the screen still lists it and the delete
        // request is refused.
        server.store.comments.removeIf(c -> c.id == 6);
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, a.listView.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_msg).performClick();
        waitFor(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete leaves all 4 rows in place and only shows the server's message.
        assertEquals(4, a.adapter.getCount());

        // Clearing every token turns the login invalid. The new screen's first page is then
        // refused, which leaves the list in state 4 with the retry footer.
        server.store.tokens.clear();
        HuifuActivity again = open(HuifuActivity.class, 0);
        waitFor(() -> again.listView.state == 4);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("加载失败，点击重试|", shown(again.listView.footerView));
    }
}
