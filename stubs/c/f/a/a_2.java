// Stand-in for the floating-icon library (FloatingView, not on Maven Central): the floating view
// built from a layout that holds an ImageView with the id icon.
package c.f.a;

import android.content.Context;
import android.widget.ImageView;

import com.app.huochewang.community.fast.R;

public class a_2 extends d_2 {
    private final ImageView icon;

    public a_2(Context context, int layoutId) {
        super(context);
        inflate(context, layoutId, this);
        icon = (ImageView) findViewById(R.id.icon);
    }

    public void setIconImage(int resId) {
        icon.setImageResource(resId);
    }
}
