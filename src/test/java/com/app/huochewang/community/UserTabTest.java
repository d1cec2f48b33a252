/*
 * Covers the 我的 tab, which is fragment 4 of IndexActivity, in both logged-in and logged-out
 * states, along with the points screen and the settings screen. Results are read from the views
 * and from the "app_config" preferences that the app writes. The tab entries are checked by
 * tapping each id in ENTRIES and comparing the intent started with the class at the same index in
 * SCREENS.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.FensiActivity;
import com.app.huochewang.community.ui.GuanzhuActivity;
import com.app.huochewang.community.ui.HuifuActivity;
import com.app.huochewang.community.ui.IndexActivity;
import com.app.huochewang.community.ui.JifenActivity;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.MsgNoticeActivity;
import com.app.huochewang.community.ui.SettingActivity;
import com.app.huochewang.community.ui.ShoucangActivity;
import com.app.huochewang.community.ui.TieziActivity;
import com.app.huochewang.community.ui.UserInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.community.fragment.UserFragment;

/** The user tab (我的), the points screen and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest extends ServerTest {

    /**
     * This array and SCREENS are parallel: the entry at index i must open the screen at index i.
     * An entry added to one array needs its screen added to the other at the same index, and the
     * tests read index 3 (guanzhu) and index 7 (shoucang) by number.
     */
    private static final int[] ENTRIES = {R.id.user_con, R.id.setting, R.id.msg, R.id.guanzhu, R.id.fensi,
            R.id.tiezi, R.id.huifu, R.id.shoucang, R.id.jifen};
    private static final Class<?>[] SCREENS = {UserInfoActivity.class, SettingActivity.class, MsgNoticeActivity.class,
            GuanzhuActivity.class, FensiActivity.class, TieziActivity.class, HuifuActivity.class,
            ShoucangActivity.class, JifenActivity.class};

    private static SharedPreferences config() {
        // This is the preference file the app keeps user_data, token and login_status in. The
        // tests read it directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /** Taps each entry of the tab and returns the screens they open. */
    private static Intent[] tapEntries(IndexActivity activity, View root) {
        Intent[] started = new Intent[ENTRIES.length];
        for (int i = 0; i < ENTRIES.length; i++) {
            root.findViewById(ENTRIES[i]).performClick();
            // Each tap is followed at once by taking the next started intent, so the array lines
            // up with ENTRIES. A tap that starts nothing leaves null there.
            started[i] = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void loggedInShowsProfileAndOpensEachScreen() throws Exception {
        logIn("user@example.com");
        // The cached profile is emptied first, so the wait below only passes once the tab has
        // fetched the profile and stored it again.
        config().edit().putString("user_data", "").commit();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().visible().get();
        UserFragment tab = (UserFragment) activity.fragments.get(4);
        waitFor(() -> !config().getString("user_data", "").isEmpty());
        assertEquals(2, new JSONObject(config().getString("user_data", "")).getInt("id"));
        assertEquals("小明", text(tab.rootView, R.id.username));
        // These are the store's numbers for user 2: 100 points, 2 topics and 3 comments.
        assertEquals("100", text(tab.rootView, R.id.jifen_num));
        assertEquals("2", text(tab.rootView, R.id.tiezi_num));
        assertEquals("3", text(tab.rootView, R.id.huifu_num));
        assertEquals(View.VISIBLE, tab.rootView.findViewById(R.id.edit).getVisibility());

        Intent[] started = tapEntries(activity, tab.rootView);
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(SCREENS[i].getName(), started[i].getComponent().getClassName());
        }
        // The following screen (index 3) and the favourites screen (index 7) get the logged-in
        // user's id, 2.
        assertEquals(2, started[3].getIntExtra("userId", 0));
        assertEquals(2, started[7].getIntExtra("userId", 0));
    }

    @Test
    public void loggedOutShowsPlaceholderAndAsksToLogIn() {
        // The token is set here without logIn. After startup it is expected to be the empty string
        // rather than "old".
        config().edit().putString("token", "old").commit();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().visible().get();
        View root = ((UserFragment) activity.fragments.get(4)).rootView;
        assertEquals("您还未登录", text(root, R.id.username));
        assertEquals("0", text(root, R.id.jifen_num));
        assertEquals("", config().getString("token", null));

        Intent[] started = tapEntries(activity, root);
        for (int i = 0; i < ENTRIES.length; i++) {
            // When logged out, only settings opens its own screen. Every other entry leads to
            // LoginActivity.
            Class<?> expected = ENTRIES[i] == R.id.setting ? SettingActivity.class : LoginActivity.class;
            assertEquals(expected.getName(), started[i].getComponent().getClassName());
        }
    }

    @Test
    public void pointsScreenShowsStoredPoints() {
        logIn("admin@example.com");
        JifenActivity activity = Robolectric.buildActivity(JifenActivity.class).setup().get();
        // admin's 1000 points are shown without any wait, so the value comes from data already in
        // place when the screen opens.
        assertEquals("1000", text(activity.getWindow().getDecorView(), R.id.jifen_num));
    }

    @Test
    public void settingsShowPathAndHideLogoutWhenLoggedOut() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(),
                text(activity.getWindow().getDecorView(), R.id.download_path));
        // btn_lay holds the logout button and is hidden when no one is logged in.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_lay).getVisibility());
    }

    @Test
    public void logoutAsksThenLogsOut() {
        logIn("user@example.com");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_lay).getVisibility());
        activity.findViewById(R.id.tuichu_login).performClick();
        // The first tap only opens the confirmation, so the user is still logged in. The default
        // is false so that a missing key also fails.
        assertTrue(config().getBoolean("login_status", false));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("是否确认退出登录？退出后将无法接收消息通知", text(dialog, R.id.notice_con));
        dialog.findViewById(R.id.dialog_button).performClick();
        // The default is true here, so the check only passes if the confirm tap really stored
        // false.
        assertFalse(config().getBoolean("login_status", true));
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
