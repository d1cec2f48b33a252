package c.b.a.a.callback;

import android.view.View;

import a.b.g.a.n;

/**
 * Dismisses the dialog it was built with, ignoring the clicked view.
 */
public class DismissDialogListener2 implements View.OnClickListener {
    public final n dialog;

    public DismissDialogListener2(n dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
