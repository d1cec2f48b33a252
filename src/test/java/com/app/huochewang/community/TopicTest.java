/*
 * Tests TopicContentActivity against the server: the topic detail and author badges, paid content
 * shown only to a VIP, the comment rows and the screens they open, adding and deleting comments,
 * and favourites. The tests change comments, collections, tokens and users in the store, so
 * @Before starts a fresh server for each one. open waits until both the detail and the comment
 * list have loaded. started, shown and icon turn the recorded intents and views into short values
 * for the assertions, and send and longPress stand in for the user's taps.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import backend.Store;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.PinglunHuifuActivity;
import com.app.huochewang.community.ui.TopicContentActivity;
import com.app.huochewang.community.ui.UserInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The topic screen: detail, paid content, comments, adding and deleting a comment, favourites. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest extends ServerTest {

    @Before
    public void freshServer() throws Exception {
        // A new server comes with a freshly seeded store and a new port; startServer resets
        // "api.base" to it.
        stopServer();
        startServer();
    }

    static TopicContentActivity open(int topicId) throws InterruptedException {
        TopicContentActivity a = Robolectric.buildActivity(TopicContentActivity.class,
                new Intent().putExtra("topicId", topicId)).setup().visible().get();
        // Waits until the outer container is visible and the reply list's state is past 1, so both
        // the detail and the comments have been handled.
        waitFor(() -> a.findViewById(R.id.topic_wai).getVisibility() == View.VISIBLE && a.repliesList.state > 1);
        return a;
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The started activity's class and int extra, e.g. "UserInfoActivity 2". */
    static String started(android.app.Activity a, String key) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // The greedy regex drops everything up to the last dot, so ".ui.UserInfoActivity" becomes
        // "UserInfoActivity". A non-null key reads that extra from the intent, giving e.g.
        // "UserInfoActivity 2".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (key == null ? "" : " " + i.getExtras().get(key));
    }

    private static int icon(TopicContentActivity a) {
        // getCreatedFromResId gives the drawable resource the image was set from, so the icon can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(R.id.shoucang)).getDrawable()).getCreatedFromResId();
    }

    /** Types text into the bottom send dialog the tap opened and sends it. */
    static void send(String content) {
        // The tap just before must have opened the send dialog, since this takes whatever dialog
        // was shown last.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pinglun_con)).setText(content);
        d.findViewById(R.id.send_pinglun).performClick();
    }

    @Test
    public void detailShowsTopicAndAuthorOpensProfile() throws Exception {
        // Called before open so the author loads as a member and the 永久会员 label shows.
        makeVip("admin@example.com");
        TopicContentActivity a = open(1);
        View v = a.getWindow().getDecorView();
        assertEquals("综合讨论", text(v, R.id.topic_plate_name));
        assertEquals("欢迎来到社区", text(v, R.id.topic_title));
        // Compared with the store's count rather than a fixed number, since the value comes from
        // the server's copy of the topic.
        assertEquals(String.valueOf(server.store.topic(1).browserCount), text(v, R.id.topic_liulan_num));
        assertEquals("2", text(v, R.id.topic_huifu_num));
        assertEquals("12", text(v, R.id.topic_zan_num));
        assertEquals("2024-05-01 10:00", text(v, R.id.topic_day));
        assertEquals("火车头", text(v, R.id.huifu_name));
        assertEquals("版主", text(v, R.id.rank_name));
        assertEquals("永久会员", text(v, R.id.vip_name));
        assertFalse(shown(v, R.id.topic_new));
        assertTrue(shown(v, R.id.topic_liang) && shown(v, R.id.topic_re));
        // Topic 1 is not paid content, so neither the locked nor the unlocked panel shows.
        assertFalse(shown(v, R.id.fufei) || shown(v, R.id.yifufei));
        assertEquals("<p>这里是综合讨论区，欢迎大家交流。</p>",
                shadowOf((WebView) a.findViewById(R.id.web_con)).getLastLoadDataWithBaseURL().data);

        a.findViewById(R.id.tz_user).performClick();
        assertEquals("UserInfoActivity 1", started(a, "user_id"));
    }

    @Test
    public void missingTopicShowsServerMsg() throws Exception {
        TopicContentActivity a = Robolectric.buildActivity(TopicContentActivity.class,
                new Intent().putExtra("topicId", 99)).setup().get();
        waitFor(() -> "加载失败".equals(text(a.getWindow().getDecorView(), R.id.details_progress_tips)));
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidContentOnlyForVip() throws Exception {
        makeVip("admin@example.com");
        logIn("admin@example.com");
        TopicContentActivity a = open(4);
        assertTrue(shown(a.getWindow().getDecorView(), R.id.yifufei));
        String locked = server.store.topic(4).locked;
        // For a VIP the hidden content is shown in full and equals the store's locked text.
        assertEquals(locked, text(a.getWindow().getDecorView(), R.id.fufei_msg_2));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        a.findViewById(R.id.fuzhi).performClick();
        assertEquals(locked, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("隐藏内容已写入剪切板", ShadowToast.getTextOfLatestToast());
        // Clears the clipboard so the next assertion proves that the long press copies the text
        // anew.
        clip.clearPrimaryClip();
        a.findViewById(R.id.fufei_msg_2).performLongClick();
        assertEquals(locked, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Switches the session to a user who is not a member; the topic is reopened so it loads
        // with that session.
        logIn("user@example.com");
        TopicContentActivity b = open(4);
        assertTrue(shown(b.getWindow().getDecorView(), R.id.fufei));
        assertFalse(shown(b.getWindow().getDecorView(), R.id.yifufei));
        assertTrue(text(b.getWindow().getDecorView(), R.id.fufei_msg_1).contains("开通会员即可自动显示下载链接"));
        // hiddenContent stays null, so a non-member never has the locked text in the activity.
        assertNull(b.hiddenContent);
    }

    @Test
    public void commentsShowRepliesAndOpenAuthorsAndReplyScreen() throws Exception {
        TopicContentActivity a = open(1);
        assertEquals(2, a.replyAdapter.getCount());
        // Row 0 holds comment 2, which has no replies; row 1 holds comment 1, with two reply
        // previews and three replies in all.
        View mine = a.repliesList.getChildAt(0), other = a.repliesList.getChildAt(1);
        assertEquals("有问题可以在这里留言", text(mine, R.id.pinglun_con));
        assertFalse(shown(mine, R.id.pinglun_wai));
        assertEquals("小明", text(other, R.id.pinglun_name));
        assertEquals("火车头", text(other, R.id.huifu_name_1));
        assertEquals("谢谢支持", text(other, R.id.huifu_con_1));
        assertEquals("小明", text(other, R.id.huifu_name_2));
        assertEquals("共3条回复 >", text(other, R.id.huifu_num));

        other.findViewById(R.id.pinglun_img).performClick();
        assertEquals("UserInfoActivity 2", started(a, "user_id"));
        mine.findViewById(R.id.pinglun_name).performClick();
        assertEquals("UserInfoActivity 1", started(a, "user_id"));
        other.findViewById(R.id.huifu_tz).performClick();
        Intent reply = shadowOf(a).getNextStartedActivity();
        assertEquals(PinglunHuifuActivity.class.getName(), reply.getComponent().getClassName());
        // The reply screen gets the whole comment as JSON; huifu_tz on comment 1 and huifu_pinglun
        // on comment 2 each pass their own comment.
        assertEquals(1, new JSONObject(reply.getStringExtra("json")).getInt("id"));
        mine.findViewById(R.id.huifu_pinglun).performClick();
        assertEquals(2, new JSONObject(shadowOf(a).getNextStartedActivity().getStringExtra("json")).getInt("id"));
    }

    @Test
    public void addComment() throws Exception {
        TopicContentActivity a = open(1);
        a.findViewById(R.id.send_pl).performClick();
        // Without a session the comment button leads to LoginActivity.
        assertEquals("LoginActivity", started(a, null));

        Store.User user = logIn("user@example.com");
        // Reopened after logIn so the new activity reads the stored session.
        a = open(1);
        a.findViewById(R.id.send_pl).performClick();
        send("");
        // Empty text is refused with a toast, and the send dialog must still be showing for the
        // next send.
        assertEquals("空空如也~", ShadowToast.getTextOfLatestToast());
        send("写得很好 1+1=2");
        // Copied to an effectively final local so the lambda can use it.
        TopicContentActivity b = a;
        waitFor(() -> b.replyAdapter.getCount() == 3);
        Store.Comment stored = server.store.comments.get(server.store.comments.size() - 1);
        assertEquals("写得很好 1+1=2", stored.content);
        assertEquals(1, stored.topicId);
        assertEquals(user.id, stored.userId);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("共3条评论", text(a.getWindow().getDecorView(), R.id.huifu_total));
        // The new comment goes to the top of the list, with the id the server assigned and the
        // author's id.
        assertEquals(stored.id, a.replyAdapter.items.get(0).commentId);
        assertEquals(user.id, a.replyAdapter.items.get(0).userId);
        assertEquals(stored.id, new JSONObject(a.replyAdapter.items.get(0).json).getInt("id"));
        View top = a.repliesList.getChildAt(0), next = a.repliesList.getChildAt(1), last = a.repliesList.getChildAt(2);
        assertEquals("写得很好 1+1=2", text(top, R.id.pinglun_con));
        // The new row shows no rank badge and no reply panel, while the next row, by the author
        // with a rank, keeps its badge.
        assertFalse(shown(top, R.id.rank_color) || shown(top, R.id.pinglun_wai));
        assertEquals("有问题可以在这里留言", text(next, R.id.pinglun_con));
        assertTrue(shown(next, R.id.rank_color));
        assertFalse(shown(next, R.id.pinglun_wai));
        assertEquals("共3条回复 >", text(last, R.id.huifu_num));
    }

    @Test
    public void addCommentRefusedShowsServerMsg() throws Exception {
        logIn("user@example.com");
        // Clearing the server's tokens keeps the app's session in preferences but makes the server
        // refuse it, so the comment count stays at 2.
        server.store.tokens.clear();
        TopicContentActivity a = open(1);
        a.findViewById(R.id.send_pl).performClick();
        send("写得很好");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, a.replyAdapter.getCount());
    }

    @Test
    public void favourite() throws Exception {
        TopicContentActivity a = open(1);
        a.findViewById(R.id.shoucang).performClick();
        assertEquals("LoginActivity", started(a, null));

        Store.User user = logIn("user@example.com");
        TopicContentActivity b = open(1);
        // vector_aixin is the icon for a topic not yet favourited; vector_aixin_2 shows after a
        // successful favourite.
        assertEquals(R.drawable.vector_aixin, icon(b));
        b.findViewById(R.id.shoucang).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.collected(user.id, 1));
        assertEquals(R.drawable.vector_aixin_2, icon(b));
        b.findViewById(R.id.shoucang).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store.collected(user.id, 1));
        assertEquals(R.drawable.vector_aixin, icon(b));

        // Adds the favourite straight to the store. The app still shows the topic as not
        // favourited, so the tap asks to add it, the server answers 已经收藏过了 and the icon does not
        // change.
        server.store.collections.add(new int[] {user.id, 1});
        b.findViewById(R.id.shoucang).performClick();
        waitFor(() -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.vector_aixin, icon(b));
    }

    @Test
    public void deleteOwnCommentOnly() throws Exception {
        logIn("user@example.com");
        TopicContentActivity a = open(1);
        Dialog before = ShadowDialog.getLatestDialog();
        // Row 0 is another user's comment, so a long press opens no dialog and the latest dialog
        // stays the same.
        longPress(a, 0);
        assertSame(before, ShadowDialog.getLatestDialog());

        // Row 1 is the logged-in user's own comment 1; deleting it leaves only comment 2 in the
        // list and removes comment 1 from the store.
        longPress(a, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_msg).performClick();
        waitFor(() -> a.replyAdapter.getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.comment(1));
        assertEquals(2, a.replyAdapter.items.get(0).commentId);
    }

    private static void longPress(TopicContentActivity a, int position) {
        // Calls the list's long-click listener directly with the row's view, position and id, as a
        // long press would.
        a.repliesList.getOnItemLongClickListener().onItemLongClick(a.repliesList,
                a.repliesList.getChildAt(position), position, a.repliesList.getItemIdAtPosition(position));
    }
}
