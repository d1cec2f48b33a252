package c.b.a.a.callback;

import android.view.View;

import a.b.g.a.n;

public class ActionDismissClickListener implements View.OnClickListener {
    public final VoidCallback action;
    public final n dialog;

    public ActionDismissClickListener(VoidCallback action, n dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The action runs before the dismiss; if it throws, the dialog stays.
        action.execute();
        dialog.dismiss();
    }
}
