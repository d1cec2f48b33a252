/*
 * Passes the clicked view's id to the callback and then dismisses the dialog, so one instance can
 * serve several buttons told apart by id.
 */
package c.b.a.a.callback;

import android.view.View;

import android.support.v7.app.AlertDialog;

public class CallbackDismissClickListener implements View.OnClickListener {
    public final ViewIdCallback callback;
    public final AlertDialog dialog;

    public CallbackDismissClickListener(ViewIdCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onIdSelected(v.getId());
        dialog.dismiss();
    }
}
