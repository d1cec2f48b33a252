// Stand-in for the floating-icon library (FloatingView, not on Maven Central): one floating icon view
// shared by the activities, shown in the content FrameLayout (android.R.id.content) of the activity
// on screen. Written from this app's calls only (BaseFloatingActivity, IndexActivity).
package c.f.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/** The shared manager of the floating view, f.a(). */
public class f {
    private static f instance;

    /** The floating view; null until BaseFloatingActivity creates it and again after e_2 removes it. */
    public d_2 b;
    /** The content container the view is shown in. */
    public WeakReference<FrameLayout> c;
    /** Icon drawable resource of the view. */
    public int d;
    /** Layout parameters the view gets in its container. */
    public FrameLayout.LayoutParams e = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);

    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    /** The activity's content FrameLayout, or null. */
    public FrameLayout b(Activity activity) {
        if (activity == null) {
            return null;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    /** The container the view is shown in, or null. */
    public FrameLayout c() {
        return c == null ? null : c.get();
    }
}
