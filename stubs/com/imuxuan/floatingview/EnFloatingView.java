// Stand-in for the floating-icon library (FloatingView, not on Maven Central): the floating view
// built from a layout that holds an ImageView with the id icon.
package com.imuxuan.floatingview;

import android.content.Context;
import android.widget.ImageView;

import com.app.huochewang.community.fast.R;

public class EnFloatingView extends FloatingMagnetView {
    private final ImageView icon;

    public EnFloatingView(Context context, int layoutId) {
        super(context);
        inflate(context, layoutId, this);
        icon = findViewById(R.id.icon);
    }

    public void setIconImage(int resId) {
        icon.setImageResource(resId);
    }
}
