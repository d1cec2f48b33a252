// Stand-in for the floating-icon library (FloatingView, not on Maven Central): the task that removes
// the floating view from its container and forgets it (posted to the main looper by the app).
package c.f.a;

import android.view.ViewGroup;

public class e_2 implements Runnable {
    public final f manager;

    public e_2(f manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        d_2 view = manager.b;
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        manager.b = null;
    }
}
