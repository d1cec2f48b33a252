// Stand-in for the floating-icon library (FloatingView, not on Maven Central): the floating view
// itself, a FrameLayout that keeps the listener the app gives it.
package c.f.a;

import android.content.Context;
import android.widget.FrameLayout;

public class d_2 extends FrameLayout {
    public g listener;

    public d_2(Context context) {
        super(context);
    }

    public void setMagnetViewListener(g listener) {
        this.listener = listener;
    }
}
