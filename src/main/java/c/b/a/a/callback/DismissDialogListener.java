package c.b.a.a.callback;

import android.view.View;

import a.b.g.a.n;

/**
 * Click listener that dismisses its dialog, whatever view was clicked.
 */
public class DismissDialogListener implements View.OnClickListener {
    public final n dialog;

    public DismissDialogListener(n dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
