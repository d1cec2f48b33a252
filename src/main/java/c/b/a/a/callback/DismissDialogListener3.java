/*
 * Click listener whose only effect is to dismiss the dialog it was built with, whichever view was
 * clicked.
 */
package c.b.a.a.callback;

import android.view.View;

import android.support.v7.app.AlertDialog;

public class DismissDialogListener3 implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener3(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
