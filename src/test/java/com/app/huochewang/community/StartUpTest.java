/*
 * Tests what IndexActivity does on start-up, depending on the update record in the server's store.
 * It covers the update dialog's close button, which dismisses the dialog or, when forced, finishes
 * the activity, and its download button, which opens the link or toasts without one. It also
 * covers the config notice stored in preferences and shown once, the token check that clears
 * login_status, and the floating icon. setUpdate changes the record under the store's lock, and
 * @After resets it so each test starts from the same record.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.IndexActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.imuxuan.floatingview.FloatingView;

/** IndexActivity start-up: update dialog, config notice, token check, floating icon. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends ServerTest {

    @After
    public void resetUpdate() {
        // Resets after every test so an update left by one test cannot open a dialog in the next.
        setUpdate(0, false, "");
    }

    private static void setUpdate(int version, boolean force, String link) {
        // Changes the record under the store's lock, which the server's handlers also take, so a
        // request never sees a half-written record.
        synchronized (server.store) {
            server.store.update.put("version", version);
            server.store.update.put("update_title", "发现新版本");
            server.store.update.put("update_content", "修复了一些问题");
            server.store.update.put("force", force);
            // A null link removes the key entirely, while an empty string keeps the key with no
            // text.
            if (link == null) {
                server.store.update.remove("update_link");
            } else {
                server.store.update.put("update_link", link);
            }
        }
    }

    private static IndexActivity launchWithUpdate() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().visible().get();
        // updateDialog stays null until the update answer has been handled.
        waitFor(() -> activity.updateDialog != null);
        assertEquals("发现新版本", ((TextView) activity.updateDialog.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) activity.updateDialog.findViewById(R.id.notice_con)).getText().toString());
        return activity;
    }

    @Test
    public void updateDialogCloseDismissesOrFinishesWhenForced() throws Exception {
        setUpdate(99, false, "");
        IndexActivity activity = launchWithUpdate();
        // Unforced, the close button only dismisses the dialog; forced, the same button finishes
        // the activity.
        activity.updateDialog.findViewById(R.id.gb).performClick();
        assertFalse(activity.updateDialog.isShowing());
        assertFalse(activity.isFinishing());

        setUpdate(99, true, "");
        IndexActivity forced = launchWithUpdate();
        forced.updateDialog.findViewById(R.id.gb).performClick();
        assertTrue(forced.isFinishing());
    }

    @Test
    public void updateOpensLinkOrToastsWithoutOne() throws Exception {
        setUpdate(2, false, "https://download.example/app.apk");
        IndexActivity activity = launchWithUpdate();
        activity.updateDialog.findViewById(R.id.gb2).performClick();
        // The download button opens the update link with ACTION_VIEW.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://download.example/app.apk", view.getDataString());

        // With no update_link key, the same button shows 下载失败~ instead.
        setUpdate(2, false, null);
        IndexActivity noLink = launchWithUpdate();
        noLink.updateDialog.findViewById(R.id.gb2).performClick();
        assertEquals("下载失败~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configNoticeStoredAndLoadedOnceWithoutUpdateDialog() throws Exception {
        // The record says version 1 and forced, yet the test expects no update dialog, so this
        // version does not trigger one.
        setUpdate(1, true, "");
        IndexActivity activity;
        // Holding the lock keeps the server from answering, so the first start and the restart
        // both send their config requests before any answer arrives.
        synchronized (server.store) { // the server answers once both starts have asked for the config
            ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
            // Runs the lifecycle through a restart, so the start-up steps run a second time.
            activity = controller.pause().stop().restart().start().resume().get();
        }
        SharedPreferences config = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // The notice JSON lands in preferences under "notice" once the config answer is handled.
        waitFor(() -> !config.getString("notice", "").isEmpty());
        assertEquals("https://shop.example/card", new JSONObject(config.getString("notice", "")).getString("purchase_card_url"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("社区公告", ((TextView) notice.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("欢迎来到社区，请文明发言。", ((TextView) notice.findViewById(R.id.notice_con)).getText().toString());

        // Idles one more second so that a late update dialog or a second notice would have had
        // time to appear.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(activity.updateDialog);
        assertTrue(activity.configLoaded);
    }

    @Test
    public void tokenCheckSetsLoginStatusFromServer() throws Exception {
        logIn("user@example.com");
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // Replaces the token with one the server does not know. The default of true below means an
        // absent key does not count as logged out.
        config.edit().putString("token", "expired").commit();
        Robolectric.buildActivity(IndexActivity.class).setup();
        waitFor(() -> !config.getBoolean("login_status", true));
    }

    @Test
    public void floatingIconShows() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().visible().get();
        // FloatingView is a singleton; its view must sit directly under this activity's content
        // view, be shown and have a listener.
        FloatingView floating = FloatingView.get();
        assertNotNull(floating.mEnFloatingView);
        assertSame(activity.findViewById(android.R.id.content), floating.mEnFloatingView.getParent());
        assertTrue(floating.mEnFloatingView.isShown());
        assertNotNull(floating.mEnFloatingView.listener);
    }
}
