/*
 * Tests PinglunHuifuActivity, reached by tapping the reply area of a comment on topic 1, against a
 * server restarted before each test. It borrows send, shown and started from TopicTest to type
 * into the reply box, check visibility, and read the started screen's class together with one
 * extra. The tests check the comment header and its replies, the profile links, adding a reply as
 * a guest and as a logged-in user, and a reply the server refuses.
 */
package com.app.huochewang.community;

import static com.app.huochewang.community.TopicTest.send;
import static com.app.huochewang.community.TopicTest.shown;
import static com.app.huochewang.community.TopicTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.Store;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.PinglunHuifuActivity;
import com.app.huochewang.community.ui.TopicContentActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reply screen of one comment, opened from the topic screen's comment row. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest extends ServerTest {

    @Before
    public void freshServer() throws Exception {
        // Restarting undoes replies added by earlier tests, which would change the reply counts
        // checked here.
        stopServer();
        startServer();
    }

    /** Opens topic 1, taps the reply area of 小明's comment (id 1) and opens the reply screen with that intent. */
    private static PinglunHuifuActivity openReplies() throws InterruptedException {
        TopicContentActivity topic = TopicTest.open(1);
        // The started intent is reused as it is, so the reply screen gets exactly the extras the
        // topic screen sets.
        topic.repliesList.getChildAt(1).findViewById(R.id.huifu_tz).performClick();
        Intent intent = shadowOf(topic).getNextStartedActivity();
        PinglunHuifuActivity a = Robolectric.buildActivity(PinglunHuifuActivity.class, intent).setup().visible().get();
        // Advances the main looper's clock by half a second, so posts delayed on the main thread
        // run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return a;
    }

    @Test
    public void showsCommentAndRepliesAndOpensProfiles() throws Exception {
        PinglunHuifuActivity a = openReplies();
        View v = a.getWindow().getDecorView();
        assertEquals("小明", text(v, R.id.pinglun_name));
        assertEquals("支持一下！", text(v, R.id.pinglun_con));
        assertEquals("2024-05-01 11:00", text(v, R.id.pinglun_date));
        // The commenter's rank badge is hidden.
        assertFalse(shown(v, R.id.rank_color));
        assertEquals("共3条回复", text(v, R.id.huifu_total));
        assertEquals(3, a.replyAdapter.getCount());
        // The first two reply rows belong to different users, so the profile links are checked
        // against both ids.
        View first = a.replyList.getChildAt(0), second = a.replyList.getChildAt(1);
        assertEquals("火车头", text(first, R.id.name));
        assertEquals("谢谢支持", text(first, R.id.con));

        a.findViewById(R.id.pinglun_img).performClick();
        // started yields the class name and the named extra; both the comment's avatar and its
        // name open user 2.
        assertEquals("UserInfoActivity 2", started(a, "user_id"));
        a.findViewById(R.id.pinglun_name).performClick();
        assertEquals("UserInfoActivity 2", started(a, "user_id"));
        first.findViewById(R.id.img).performClick();
        assertEquals("UserInfoActivity 1", started(a, "user_id"));
        second.findViewById(R.id.name).performClick();
        assertEquals("UserInfoActivity 2", started(a, "user_id"));
    }

    @Test
    public void addReply() throws Exception {
        PinglunHuifuActivity guest = openReplies();
        // Sending as a guest starts the login screen. With a null key, started reads the class
        // name only.
        guest.findViewById(R.id.send_hf).performClick();
        assertEquals("LoginActivity", started(guest, null));

        Store.User user = logIn("admin@example.com");
        PinglunHuifuActivity a = openReplies();
        a.findViewById(R.id.send_hf).performClick();
        // An empty reply shows a toast and adds nothing.
        send("");
        assertEquals("空空如也~", ShadowToast.getTextOfLatestToast());
        send("同意+1");
        waitFor(() -> a.replyAdapter.getCount() == 4);
        // The new reply is the newest entry in the store, and parentId 1 ties it to the comment
        // that was opened.
        Store.Comment stored = server.store.comments.get(server.store.comments.size() - 1);
        assertEquals("同意+1", stored.content);
        assertEquals(1, stored.parentId);
        assertEquals(user.id, stored.userId);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("共4条回复", text(a.getWindow().getDecorView(), R.id.huifu_total));
        // The new reply is appended as the fourth row, and its avatar opens the logged-in user's
        // profile, id 1.
        View last = a.replyList.getChildAt(3);
        assertEquals("同意+1", text(last, R.id.con));
        last.findViewById(R.id.img).performClick();
        assertEquals("UserInfoActivity 1", started(a, "user_id"));
    }

    @Test
    public void refusedReplyShowsServerMsg() throws Exception {
        logIn("admin@example.com");
        // Clearing tokens after logIn makes the server refuse the reply, so the count stays at 3.
        server.store.tokens.clear();
        PinglunHuifuActivity a = openReplies();
        a.findViewById(R.id.send_hf).performClick();
        send("同意");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, a.replyAdapter.getCount());
    }
}
