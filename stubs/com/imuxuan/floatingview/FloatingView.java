// Stand-in for the floating-icon library (FloatingView, not on Maven Central): one floating icon view
// shared by the activities, shown in the content FrameLayout (android.R.id.content) of the activity
// on screen. Written from this app's calls only (BaseFloatingActivity, IndexActivity).
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/** The shared manager of the floating view, FloatingView.get(). */
public class FloatingView {
    private static FloatingView instance;

    /** The floating view; null until BaseFloatingActivity creates it and again after FloatingViewRemover removes it. */
    public FloatingMagnetView mEnFloatingView;
    /** The content container the view is shown in. */
    public WeakReference<FrameLayout> mContainer;
    /** Icon drawable resource of the view. */
    public int mIconRes;
    /** Layout parameters the view gets in its container. */
    public FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);

    public static synchronized FloatingView get() {
        if (instance == null) {
            instance = new FloatingView();
        }
        return instance;
    }

    /** The activity's content FrameLayout, or null. */
    public FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    /** The container the view is shown in, or null. */
    public FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }
}
