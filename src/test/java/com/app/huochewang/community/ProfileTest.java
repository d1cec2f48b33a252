/*
 * Covers UserInfoActivity and the edit screens against a server restarted before every test, so
 * store changes made by one test never reach the next. open() builds the profile for an intent and
 * waits until it either holds user data or shows the load-failure text. edit() opens the profile,
 * taps its edit entry and builds EditUserInfoActivity from the intent started for a result. It
 * keeps both in fields so that backToProfile can hand the edit screen's result back. editField
 * drives EditJibenInfoActivity for one row and returns its result to the edit screen.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.EditJibenInfoActivity;
import com.app.huochewang.community.ui.EditUserInfoActivity;
import com.app.huochewang.community.ui.FensiActivity;
import com.app.huochewang.community.ui.GuanzhuActivity;
import com.app.huochewang.community.ui.HuifuActivity;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.ShoucangActivity;
import com.app.huochewang.community.ui.TieziActivity;
import com.app.huochewang.community.ui.UserInfoActivity;


import org.json.JSONException;
import org.json.JSONObject;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile screen, following, its background and the edit screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTest {
    /**
     * Set by edit() and read by backToProfile, so backToProfile only works after edit() in the
     * same test.
     */
    private UserInfoActivity profile;
    /**
     * The intent edit() got from the started-for-result record; receiveResult needs this same
     * intent to deliver the result.
     */
    private Intent editIntent;

    @Before
    public void freshServer() throws Exception {
        // The server is restarted rather than reused, since these tests change follows, tokens and
        // user fields in the store.
        stopServer();
        startServer();
    }

    private static UserInfoActivity open(Intent intent) throws InterruptedException {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // Waits for either outcome, so the failure tests return too instead of waiting for data
        // that never arrives.
        waitFor(() -> a.userData != null || text(a, R.id.details_progress_tips).equals("加载失败"));
        return a;
    }

    /** A value of the last profile the screen loaded. */
    private static String shown(UserInfoActivity a, String key) {
        try {
            // userData is parsed again on every call, so polling through shown sees a profile that
            // has been reloaded.
            return new JSONObject(a.userData).getString(key);
        } catch (JSONException e) {
            // A bad body becomes a test failure rather than a checked exception, which lets shown
            // be used inside lambdas.
            throw new AssertionError(e);
        }
    }

    private static Intent started(Activity a, View tap) {
        // The next started intent is read right after the click, so the tap must start the
        // activity synchronously.
        tap.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void ownProfileShowsCountsAndOpensLists() throws Exception {
        // makeVip runs before the profile loads so the VIP label is filled; an intent without
        // user_id loads the logged-in user's own profile.
        makeVip("admin@example.com");
        logIn("admin@example.com");
        UserInfoActivity a = open(new Intent());
        assertEquals("火车头", text(a, R.id.username));
        assertEquals("社区管理员", text(a, R.id.signature));
        assertEquals("版主", text(a, R.id.rank_name));
        assertEquals("永久会员", text(a, R.id.vip_name));
        assertEquals("4", text(a, R.id.tiezi_num));
        assertEquals("4", text(a, R.id.huifu_num));
        assertEquals("1000", text(a, R.id.jifen_num));
        // The follow bar is hidden on one's own profile.
        assertEquals(View.GONE, a.findViewById(R.id.bottom_wai).getVisibility());
        Class<?>[] screens = {GuanzhuActivity.class, FensiActivity.class, TieziActivity.class, ShoucangActivity.class};
        int[] counters = {R.id.guanzhu, R.id.fensi, R.id.tiezi, R.id.shoucang};
        for (int i = 0; i < counters.length; i++) {
            Intent next = started(a, a.findViewById(counters[i]));
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each list screen gets the shown profile's user id, which is 1 for this account.
            assertEquals(1, next.getIntExtra("userId", 0));
        }
        assertEquals(HuifuActivity.class.getName(), started(a, a.findViewById(R.id.huifu)).getComponent().getClassName());
    }

    @Test
    public void ownProfileRefusedOrOfflineShowsFailure() throws Exception {
        logIn("admin@example.com");
        // Clearing the store's tokens keeps the client logged in while the server no longer
        // accepts its token.
        server.store.tokens.clear();
        UserInfoActivity a = open(new Intent());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("加载失败", text(a, R.id.details_progress_tips));

        // Points the client at loopback port 1, where the connection is expected to fail, so the
        // network-error toast appears instead of the server's message.
        System.setProperty("api.base", "http://127.0.0.1:1");
        UserInfoActivity offline = open(new Intent());
        assertEquals("服务器响应错误，请重试！", ShadowToast.getTextOfLatestToast());
        assertEquals("加载失败", text(offline, R.id.details_progress_tips));
    }

    @Test
    public void followAndUnfollowAnotherUser() throws Exception {
        logIn("user@example.com");
        // With user_id 1 the screen shows another user, so the edit entry is hidden and the follow
        // bar is shown.
        UserInfoActivity a = open(new Intent().putExtra("user_id", 1));
        assertEquals("火车头", text(a, R.id.username));
        assertEquals(View.GONE, a.findViewById(R.id.gai_wai).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_wai).getVisibility());
        assertEquals("关注", text(a, R.id.gz_str));

        // Each tap toggles the follow. The label and store.follows(2, 1), user 2 following user 1,
        // are checked after each tap.
        a.findViewById(R.id.gz).performClick();
        waitFor(() -> text(a, R.id.gz_str).equals("已关注"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.follows(2, 1));

        a.findViewById(R.id.gz).performClick();
        waitFor(() -> text(a, R.id.gz_str).equals("关注"));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store.follows(2, 1));
    }

    @Test
    public void followRefusedShowsServerMsg() throws Exception {
        logIn("user@example.com");
        // Seeding the follow opens the screen as already following. Clearing it afterwards makes
        // the server refuse the unfollow, and the label must not change.
        server.store.follows.add(new int[] {2, 1});
        UserInfoActivity a = open(new Intent().putExtra("user_id", 1));
        assertEquals("已关注", text(a, R.id.gz_str));
        server.store.follows.clear();
        a.findViewById(R.id.gz).performClick();
        waitFor(() -> "还没有关注该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", text(a, R.id.gz_str));

        // user_id 2 is the logged-in user's own id, passed as if it were another user's, and the
        // server refuses following oneself.
        UserInfoActivity self = open(new Intent().putExtra("user_id", 2));
        self.findViewById(R.id.gz).performClick();
        waitFor(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(self, R.id.gz_str));
    }

    @Test
    public void guestSeesNoFollowBarAndCountersAskForLogin() throws Exception {
        // Without logIn the viewer is a guest, so the follow bar is hidden and the counters lead
        // to the login screen.
        UserInfoActivity a = open(new Intent().putExtra("user_id", 1));
        assertEquals("火车头", text(a, R.id.username));
        assertEquals(View.GONE, a.findViewById(R.id.bottom_wai).getVisibility());
        assertEquals(LoginActivity.class.getName(), started(a, a.findViewById(R.id.guanzhu)).getComponent().getClassName());
    }

    @Test
    public void pickedBackgroundIsUploadedAndShown() throws Exception {
        logIn("user@example.com");
        UserInfoActivity a = open(new Intent());
        // pickImage answers the picker that the tap starts; the picked image is then uploaded and
        // saved as the background.
        pickImage(a, a.findViewById(R.id.user_bg));
        waitFor(() -> "背景修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = server.store.user(2).backgroundImage;
        assertTrue(url.startsWith(server.base() + "/uploads/"));
        // The new URL shows up only once the profile has reloaded, hence the wait on shown.
        waitFor(() -> url.equals(shown(a, "background_image")));
    }

    @Test
    public void backgroundWithoutAFilePathIsNotUploaded() throws Exception {
        logIn("user@example.com");
        UserInfoActivity a = open(new Intent());
        // A pick result without a file path: nothing is uploaded and the stored background stays
        // as the fresh store has it.
        pick(a, a.findViewById(R.id.user_bg), null);
        assertEquals("", server.store.user(2).backgroundImage);
    }

    @Test
    public void backgroundRefusedShowsServerMsg() throws Exception {
        logIn("user@example.com");
        UserInfoActivity a = open(new Intent());
        // Tokens are cleared after the profile has loaded, so the later background request is
        // refused with the server's message and nothing is stored.
        server.store.tokens.clear();
        pickImage(a, a.findViewById(R.id.user_bg));
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.store.user(2).backgroundImage);
    }

    /** Opens the edit screen the way the profile's 编辑 does. */
    private EditUserInfoActivity edit() throws Exception {
        logIn("user@example.com");
        profile = open(new Intent());
        profile.findViewById(R.id.gai_wai).performClick();
        // The edit screen is started for a result, so its intent is read from the for-result
        // record rather than the plain started queue.
        editIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditUserInfoActivity.class, editIntent).setup().get();
    }

    /** Hands the edit screen's result back to the profile. */
    private void backToProfile(EditUserInfoActivity e) {
        // Replays the edit screen's result code and data into the profile the way Android delivers
        // onActivityResult.
        shadowOf(profile).receiveResult(editIntent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    /** Edits one field through EditJibenInfoActivity and hands its result back. */
    private static void editField(EditUserInfoActivity e, int row, String value) {
        // Tapping a row starts EditJibenInfoActivity for a result; the typed value is saved with
        // that screen's own save button.
        e.findViewById(row).performClick();
        Intent jiben = shadowOf(e).getNextStartedActivityForResult().intent;
        EditJibenInfoActivity j = Robolectric.buildActivity(EditJibenInfoActivity.class, jiben).setup().get();
        ((TextView) j.findViewById(R.id.con_edit)).setText(value);
        j.findViewById(R.id.baocun).performClick();
        // Saving must finish the field screen; its result is then handed to the edit screen as
        // Android would.
        assertTrue(j.isFinishing());
        shadowOf(e).receiveResult(jiben, shadowOf(j).getResultCode(), shadowOf(j).getResultIntent());
    }

    @Test
    public void editNameAndSignatureSendsChangeInfo() throws Exception {
        EditUserInfoActivity e = edit();
        assertEquals("小明", text(e, R.id.name));
        editField(e, R.id.cl1, "小明明");
        // The ampersand and the space check that the value reaches the store unchanged through the
        // form post.
        editField(e, R.id.cl2, "爱好 & 摄影");
        assertEquals("小明明", text(e, R.id.name));
        e.findViewById(R.id.baocun).performClick();
        // The edit screen finishes only after the save succeeds, and it leaves RESULT_OK for the
        // profile.
        waitFor(e::isFinishing);
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertEquals("小明明", server.store.user(2).username);
        assertEquals("爱好 & 摄影", server.store.user(2).introduction);
        backToProfile(e);
        waitFor(() -> text(profile, R.id.username).equals("小明明"));
        assertEquals("爱好 & 摄影", text(profile, R.id.signature));
    }

    @Test
    public void pickedAvatarIsUploadedBeforeChangeInfo() throws Exception {
        EditUserInfoActivity e = edit();
        pickImage(e, e.findViewById(R.id.img));
        e.findViewById(R.id.baocun).performClick();
        waitFor(e::isFinishing);
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        String url = server.store.user(2).avatar;
        // The avatar URL points under the uploads path, which shows the picked image was uploaded
        // before the info was saved.
        assertTrue(url.startsWith(server.base() + "/uploads/f"));
        backToProfile(e);
        waitFor(() -> url.equals(shown(profile, "avatar")));
    }

    @Test
    public void saveRefusedShowsServerMsg() throws Exception {
        EditUserInfoActivity e = edit();
        pickImage(e, e.findViewById(R.id.img));
        // A single-space nickname is refused by the server with its own message after the avatar
        // has already been uploaded, and the screen stays open.
        editField(e, R.id.cl1, " ");
        e.findViewById(R.id.baocun).performClick();
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(e.isFinishing());
        // the avatar is up, so saving again sends the info alone
        String avatar = server.store.user(2).avatar;
        editField(e, R.id.cl1, "小明明");
        e.findViewById(R.id.baocun).performClick();
        waitFor(e::isFinishing);
        // The URL was read before the retry, and a second upload would have stored a different
        // one.
        assertEquals(avatar, server.store.user(2).avatar);

        EditUserInfoActivity again = edit();
        // Tokens are cleared before the pick, so the first request of the save is refused and the
        // screen stays open.
        server.store.tokens.clear();
        pickImage(again, again.findViewById(R.id.img));
        again.findViewById(R.id.baocun).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
