// Stand-in for the status-bar helper library (ImmersionBar, not on Maven Central): colours the status
// bar and the navigation bar of an activity's window. Written from this app's calls only, under the
// member names they use: ImmersionBar.i(activity) -> h(colorRes) status bar -> e(colorRes) navigation
// bar -> a(true) dark icons on a light status bar -> c(true) keep the content below the status bar ->
// d() apply; IndexActivity.onDestroy reads b, k, h and the static a_4 to clean up.
package com.gyf.barlibrary;

import android.app.Activity;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {
    /** One instance per activity, keyed by its name h. */
    public static Map<String, ImmersionBar> a_4 = new HashMap<>();

    /** The activity whose window is coloured. */
    public Activity b;
    /** Key of this instance in a_4. */
    public String h;
    /** Observer the app unregisters when it is done; this stand-in registers none, so it stays null. */
    public ContentObserver k;

    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;
    private boolean autoDarkIcons;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity, String name) {
        b = activity;
        h = name;
    }

    /** The helper of this activity (the same one on every call). */
    public static ImmersionBar i(Activity activity) {
        String name = activity.toString();
        ImmersionBar bar = a_4.get(name);
        if (bar == null) {
            bar = new ImmersionBar(activity, name);
            a_4.put(name, bar);
        }
        return bar;
    }

    /** Status bar colour, a colour resource. */
    public void h(int colorRes) {
        statusBarColor = ContextCompat.getColor(b, colorRes);
    }

    /** Navigation bar colour, a colour resource. */
    public void e(int colorRes) {
        navigationBarColor = ContextCompat.getColor(b, colorRes);
    }

    /** Dark status bar icons when the status bar colour is light. */
    public void a(boolean enable) {
        autoDarkIcons = enable;
    }

    /** Keep the content below the status bar; otherwise it is drawn under the (transparent) status bar. */
    public void c(boolean fits) {
        fitsSystemWindows = fits;
    }

    /** Applies the settings to the activity's window. */
    public void d() {
        Window window = b.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!fitsSystemWindows) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navigationBarColor);
        } else if (!fitsSystemWindows) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (autoDarkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Color.alpha(statusBarColor) != 0
                && ColorUtils.calculateLuminance(statusBarColor) > 0.5) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
