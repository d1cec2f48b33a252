/*
 * Forwards the clicked view's id to the callback and, unlike CallbackDismissClickListener, leaves
 * any dialog open.
 */
package c.b.a.a.callback;

import android.view.View;

public class ViewIdClickListener implements View.OnClickListener {
    public final ViewIdCallback callback;

    public ViewIdClickListener(ViewIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onIdSelected(v.getId());
    }
}
