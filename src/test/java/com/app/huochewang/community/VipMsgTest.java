/*
 * Exercises the VIP tab, which is fragment 3 of IndexActivity, and the message screen against the
 * test server. The tests cover card activation through the km_edit text, the km_open button and
 * its confirm dialog; the checks the tab makes before sending anything; that a failed profile
 * refresh is sent only once; and the four notice tabs. vipTab opens the VIP tab after the app
 * config has arrived. The api.base system property sets where requests go, so tests that change it
 * set it back to server.base().
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import app.community.fragment.VipFragment;
import backend.Store;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.IndexActivity;
import com.app.huochewang.community.ui.MsgNoticeActivity;
import com.app.huochewang.community.view.BottomRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP tab (stored level, card activation, purchase link) and the message screen. */
@RunWith(RobolectricTestRunner.class)
public class VipMsgTest extends ServerTest {

    @Test
    public void vipTabShowsStoredLevelAndOpensPurchaseLink() throws Exception {
        // Making admin a VIP before logging in means the profile the app fetches already carries
        // the VIP level and expiry.
        makeVip("admin@example.com");
        logIn("admin@example.com");
        IndexActivity index = vipTab();
        assertEquals("永久会员", text(index, R.id.vip_type));
        // The expected date is built from the same vip_time the store puts in its user JSON.
        assertEquals("到期时间：" + server.store.userJson(server.store.user(1), null).get("vip_time"), text(index, R.id.vip_date));
        index.findViewById(R.id.mai_km).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        // The purchase button opens the link from the config with ACTION_VIEW, rather than
        // starting a screen of the app.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://shop.example/card", intent.getDataString());
    }

    @Test
    public void vipTabChecksCardAndConfigLocally() {
        // No path answers under this base, so the config cannot arrive before the tab resumes.
        System.setProperty("api.base", server.base() + "/none");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The base is set back after setup, so later requests work, but the config request already
        // went to the dead path.
        System.setProperty("api.base", server.base());
        index.findViewById(R.id.km_open).performClick();
        // No waitFor is needed: both toasts appear during the click itself. That shows they come
        // from local checks, an empty card field and a missing config.
        assertEquals("请输入卡密", ShadowToast.getTextOfLatestToast());
        index.findViewById(R.id.mai_km).performClick();
        assertEquals("配置未获取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addedCardActivatesVipOnce() throws Exception {
        Store.User user = logIn("user@example.com");
        // The card CARD-YEAR-1 is registered on the server with level 2 and 365 days. The tab is
        // expected to show it as 年费会员 once activated.
        server.addCard("CARD-YEAR-1", 2, 365);
        IndexActivity index = vipTab();
        assertEquals("普通用户", text(index, R.id.vip_type));
        activate(index, "CARD-YEAR-1");
        waitFor(() -> "年费会员".equals(text(index, R.id.vip_type)));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("激活成功"));
        assertEquals("到期时间：" + server.store.userJson(user, null).get("vip_time"), text(index, R.id.vip_date));
        // The store itself must now treat the user as a VIP, not only the screen.
        assertTrue(server.store.isVip(user));

        // The same card a second time must be refused with the server's message.
        activate(index, "CARD-YEAR-1");
        waitFor(() -> "卡密已被使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFailedProfileRefreshIsNotSentAgain() throws Exception {
        logIn("user@example.com");
        // The finally block puts api.base back to the normal server, so later tests start from it
        // even if an assertion here fails.
        List<String> requests = answerCutShort();
        try {
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
            waitFor(() -> profileRequests(requests) == 1); // the 我的 tab's own
            ((VipFragment) index.fragments.get(3)).refreshUserInfo();
            waitFor(() -> profileRequests(requests) == 2);
            // The main looper is idled 25 times with 20 ms sleeps, about half a second, to give
            // any retry time to be posted and sent. The count must still be 2.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(2, profileRequests(requests));
        } finally {
            System.setProperty("api.base", server.base());
        }
    }

    private static long profileRequests(List<String> requests) {
        // A request counts when its logged text contains the profile path.
        return requests.stream().filter(r -> r.contains("/api/user/get_myself")).count();
    }

    @Test
    public void messagesListNoticesOfEachType() throws Exception {
        logIn("user@example.com");
        // admin's token is issued directly from the store, so its posts come from a second user
        // without going through the app's login.
        String admin = "token=" + server.store.issueToken(server.store.userByEmail("admin@example.com"));
        post("/api/comment/add_reply", admin + "&comment_id=1&content=不客气");
        post("/api/comment/add_comment", admin + "&topic_id=2&content=重启试试");
        MsgNoticeActivity msg = Robolectric.buildActivity(MsgNoticeActivity.class).setup().get();
        TabLayout tabs = msg.findViewById(R.id.msg_tab);
        String[] rows = {"火车头 不客气", "火车头 重启试试", null, "系统通知 欢迎加入社区，记得完善个人资料哦"};
        for (int i = 0; i < 4; i++) {
            assertEquals(new String[] {"回复", "评论", "打赏", "系统"}[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            BottomRefreshListView list = msg.fragments.get(i).getView().findViewById(R.id.msg_list);
            // The adapter count includes the footer. A tab with one notice therefore lays out 2
            // children, and the empty 打赏 tab lays out just the footer.
            waitFor(() -> list.state == 3 && list.getChildCount() == list.getAdapter().getCount());
            assertEquals(rows[i] == null ? 1 : 2, list.getChildCount());
            if (rows[i] == null) {
                continue;
            }
            View row = list.getChildAt(0);
            assertEquals(rows[i], text(row, R.id.name) + " " + text(row, R.id.con));
            // The date must be formatted as yyyy-MM-dd HH:mm.
            assertTrue(text(row, R.id.date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        }
    }

    @Test
    public void messagesShowServerMsgWhenRefused() throws Exception {
        // No one is logged in here, so the message request is refused and its server message must
        // show as a toast.
        Robolectric.buildActivity(MsgNoticeActivity.class).setup();
        waitFor(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Launches the app, waits for the config, returns to it (resume) and shows the VIP tab. */
    private static IndexActivity vipTab() throws Exception {
        ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class).setup();
        Context app = c.get().getApplicationContext();
        // The config counts as stored once "notice" in app_config is no longer empty.
        waitFor(() -> !app.getSharedPreferences("app_config", Context.MODE_PRIVATE).getString("notice", "").isEmpty());
        // Pausing and resuming makes the tab read the stored config on resume. Without this, the
        // purchase link would meet the 配置未获取 check.
        c.pause().resume();
        // btn_index_faxian is the button that switches to the VIP tab.
        c.get().findViewById(R.id.btn_index_faxian).performClick();
        return c.get();
    }

    /** Types the card, taps 开通 and confirms. */
    private static void activate(IndexActivity index, String card) {
        ((TextView) index.findViewById(R.id.km_edit)).setText(card);
        // A non-empty card makes km_open show a dialog, and dialog_button confirms it. An empty
        // card only gives a toast, so there would be no dialog to tap.
        index.findViewById(R.id.km_open).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
    }

    /** Another user's client calling the server. */
    private static void post(String path, String form) throws Exception {
        // setDoOutput makes this a POST with the form as its body. If the status is an error,
        // getInputStream throws, so the test fails there. A success must contain "code":1 in the
        // reply.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1"));
    }

}
