// Stand-in for the floating-icon library (FloatingView, not on Maven Central): the floating view
// itself, a FrameLayout that keeps the listener the app gives it.
package com.imuxuan.floatingview;

import android.content.Context;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    public MagnetViewListener listener;

    public FloatingMagnetView(Context context) {
        super(context);
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }
}
