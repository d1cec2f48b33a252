/*
 * A click runs the held action first and then dismisses the dialog, so the action runs while the
 * dialog is still showing.
 */
package c.b.a.a.callback;

import android.view.View;

import android.support.v7.app.AlertDialog;

public class ActionDismissClickListener implements View.OnClickListener {
    public final VoidCallback action;
    public final AlertDialog dialog;

    public ActionDismissClickListener(VoidCallback action, AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        action.execute();
        dialog.dismiss();
    }
}
