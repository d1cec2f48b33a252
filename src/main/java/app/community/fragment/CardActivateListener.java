/*
 * Confirms a card-code activation: when the confirmation callback fires, it shows a loading dialog
 * and posts the token and the typed card text as a form. It hands the dialog to
 * CardExchangeCallback so the response handler can close it.
 */
package app.community.fragment;

import android.widget.TextView;

import android.support.v7.app.AlertDialog;
import c.b.a.a.callback.ViewIdCallback;
import app.util.AppUtils;

public class CardActivateListener implements ViewIdCallback {
    public final VipFragment fragment;
    public final TextView cardInput;

    public CardActivateListener(VipFragment fragment, TextView cardInput) {
        this.fragment = fragment;
        this.cardInput = cardInput;
    }

    /**
     * The checkedId value is not read, so any selection starts the same request.
     */
    @Override
    public void onIdSelected(int checkedId) {
        AlertDialog loadingDialog = AppUtils.showLoadingDialog(fragment.context);
        AppUtils.postForm("https://api.community-app.example/api/card_exchange_vip",
                "token=" + AppUtils.getToken(fragment.context) + "&card=" + cardInput.getText().toString(),
                new CardExchangeCallback(this, loadingDialog)
        );
    }
}
