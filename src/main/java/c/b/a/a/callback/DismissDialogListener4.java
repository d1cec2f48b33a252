package c.b.a.a.callback;

import android.view.View;

import a.b.g.a.n;

/**
 * Dismisses the held dialog on any click; the view is unused.
 */
public class DismissDialogListener4 implements View.OnClickListener {
    public final n dialog;

    public DismissDialogListener4(n dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
