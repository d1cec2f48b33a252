package c.b.a.a.callback;

import android.view.View;

import a.b.g.a.n;

public class CallbackDismissClickListener implements View.OnClickListener {
    public final ViewIdCallback callback;
    public final n dialog;

    public CallbackDismissClickListener(ViewIdCallback callback, n dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The id is reported before the dismiss, so the callback runs first.
        callback.onIdSelected(v.getId());
        dialog.dismiss();
    }
}
