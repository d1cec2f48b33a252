// Stand-in for the floating-icon library (FloatingView, not on Maven Central): the task that removes
// the floating view from its container and forgets it (posted to the main looper by the app).
package com.imuxuan.floatingview;

import android.view.ViewGroup;

public class FloatingViewRemover implements Runnable {
    public final FloatingView manager;

    public FloatingViewRemover(FloatingView manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        FloatingMagnetView view = manager.mEnFloatingView;
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        manager.mEnFloatingView = null;
    }
}
