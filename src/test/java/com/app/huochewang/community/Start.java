/*
 * Launches IndexActivity against the server, lets the main looper run for three seconds so answers
 * can arrive, then prints the non-empty text of every visible TextView in depth-first order. It
 * asserts nothing and serves to show what the first screen displays.
 */
package com.app.huochewang.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.huochewang.community.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the stand-in backend, launches IndexActivity under Robolectric with the real
 * Application and prints what the first screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends ServerTest {

    @Test
    public void start() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().visible().get();
        View root = activity.findViewById(android.R.id.content);
        long end = System.currentTimeMillis() + 3000;
        // The condition turns true only once the time has passed, so this just pumps the main
        // looper for three seconds, well inside waitFor's ten-second limit.
        waitFor(() -> System.currentTimeMillis() > end);
        StringBuilder out = new StringBuilder("IndexActivity shows:\n");
        print(root, out);
        System.out.println(out);
    }

    private static void print(View view, StringBuilder out) {
        // A view that is not shown hides its whole subtree, so the walk stops here.
        if (!view.isShown()) {
            return;
        }
        // Empty labels are skipped so the output lists only visible text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
