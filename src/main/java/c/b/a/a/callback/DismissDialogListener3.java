package c.b.a.a.callback;

import android.view.View;

import a.b.g.a.n;

/**
 * Click listener whose only effect is dismissing the held dialog.
 */
public class DismissDialogListener3 implements View.OnClickListener {
    public final n dialog;

    public DismissDialogListener3(n dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
