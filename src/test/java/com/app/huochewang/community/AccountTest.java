/*
 * Robolectric tests that drive LoginActivity and RegActivity through their views. They check
 * results in three places: the latest toast, the app_config SharedPreferences and the store of the
 * ServerTest server. Clicks complete later, so every check after a click polls with waitFor. A
 * login must keep the email and a token that maps to the user, set login_status and leave the
 * password empty. A registration must keep the email, store the password on the server only, leave
 * login_status false and accept the captcha code that server.lastCaptcha reports.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.LoginActivity;
import com.app.huochewang.community.ui.RegActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity and RegActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

    /**
     * This is the preference file the activities write their session to; tests both seed it and
     * read it back by name.
     */
    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * Sets the text directly on the field, without focus or key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String toastAfterClick(Activity activity, int id) throws Exception {
        // The reset stops a toast from an earlier click from satisfying the wait, so the returned
        // text is the first toast after this click.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginStoresSessionAndCloses() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_email, "user@example.com");
        type(activity, R.id.login_pass, "123456");
        assertEquals("登录成功", toastAfterClick(activity, R.id.btn_login));
        assertTrue(activity.isFinishing());
        assertEquals("user@example.com", config().getString("email", ""));
        // The default "-" separates a missing key from a stored empty string; the password must be
        // present and empty.
        assertEquals("", config().getString("password", "-"));
        assertTrue(config().getBoolean("login_status", false));
        // The stored token must resolve to a user in the server store, here user 2, the one with
        // this email.
        assertEquals(2, server.store.userByToken(config().getString("token", "")).id);
    }

    @Test
    public void loginErrorsShowTheirToasts() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in order: empty email, then empty password, then wrong password. Each one
        // stops the login with its own toast.
        assertEquals("请输入邮箱", toastAfterClick(activity, R.id.btn_login));
        type(activity, R.id.login_email, "user@example.com");
        assertEquals("请输入密码", toastAfterClick(activity, R.id.btn_login));
        type(activity, R.id.login_pass, "wrong");
        assertEquals("密码错误", toastAfterClick(activity, R.id.btn_login));
        assertFalse(activity.isFinishing());
        // A default of true makes this fail if the key is missing, so login_status must exist and
        // be false.
        assertFalse(config().getBoolean("login_status", true));
    }

    @Test
    public void loginPrefillsAndOpensRegister() {
        // The values are seeded before the activity is built, because the fields are filled during
        // setup.
        config().edit().putString("email", "a@example.com").putString("password", "pw").commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("a@example.com", activity.emailView.getText().toString());
        assertEquals("pw", activity.passwordView.getText().toString());
        activity.findViewById(R.id.reg).performClick();
        // getNextStartedActivity consumes the queued intent that the reg link started.
        assertEquals(RegActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The loaded captcha: Glide's cross-fade holds the SVG's PictureDrawable as its second layer. */
    private static boolean svgShown(ImageView view) {
        return view.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) view.getDrawable()).getDrawable(1) instanceof PictureDrawable;
    }

    private static RegActivity regWithCaptcha() throws Exception {
        RegActivity activity = Robolectric.buildActivity(RegActivity.class).setup().get();
        ImageView captcha = activity.findViewById(R.id.ic_captcha);
        // The captcha image loads later, so the helper waits for the SVG drawable instead of
        // reading it right after setup.
        waitFor(() -> svgShown(captcha));
        // The server must have issued a code for the image now shown. Tests type this code to pass
        // the captcha check.
        assertNotNull(server.lastCaptcha());
        return activity;
    }

    @Test
    public void captchaLoadsAndReloadsOnTap() throws Exception {
        RegActivity activity = regWithCaptcha();
        ImageView captcha = activity.findViewById(R.id.ic_captcha);
        // Both a different drawable object and a different issued code are required, so a tap must
        // fetch a new image and not just redraw the old one.
        Object first = captcha.getDrawable();
        String shown = server.lastCaptcha();
        captcha.performClick();
        waitFor(() -> svgShown(captcha) && captcha.getDrawable() != first);
        assertNotEquals(shown, server.lastCaptcha());
    }

    @Test
    public void registerWithIssuedCode() throws Exception {
        RegActivity activity = regWithCaptcha();
        type(activity, R.id.reg_email, "new@example.com");
        type(activity, R.id.reg_pass, "secret+1");
        // The issued code makes the captcha check pass.
        type(activity, R.id.reg_captcha, server.lastCaptcha());
        assertEquals("注册成功", toastAfterClick(activity, R.id.btn_reg));
        assertTrue(activity.isFinishing());
        assertEquals("new@example.com", config().getString("email", ""));
        // As with login, the config keeps the password as an empty string.
        assertEquals("", config().getString("password", "-"));
        // The server stores the password verbatim, so a plus sign must survive the request
        // encoding.
        assertEquals("secret+1", server.store.userByEmail("new@example.com").password);
        // Registering does not log the user in.
        assertFalse(config().getBoolean("login_status", true));
    }

    @Test
    public void registerErrorsShowTheirToasts() throws Exception {
        RegActivity activity = regWithCaptcha();
        assertEquals("请输入邮箱", toastAfterClick(activity, R.id.btn_reg));
        type(activity, R.id.reg_email, "user@example.com");
        assertEquals("请输入密码", toastAfterClick(activity, R.id.btn_reg));
        type(activity, R.id.reg_pass, "secret");
        assertEquals("请输入验证码", toastAfterClick(activity, R.id.btn_reg));

        String shown = server.lastCaptcha();
        // A wrong code shows its toast and also makes the activity request a new captcha, which is
        // seen as lastCaptcha changing.
        type(activity, R.id.reg_captcha, "0000");
        assertEquals("验证码错误", toastAfterClick(activity, R.id.btn_reg));
        waitFor(() -> !shown.equals(server.lastCaptcha()));
        assertFalse(activity.isFinishing());
    }
}
