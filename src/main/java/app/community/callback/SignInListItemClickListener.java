/*
 * Opens UserInfoActivity for the tapped row of the continuous sign-in list. The row item's eventId
 * is passed as the "user_id" extra.
 */
package app.community.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.community.adapter.SignInAdapter;
import com.app.huochewang.community.ui.ContinuousSignInListActivity;
import com.app.huochewang.community.ui.UserInfoActivity;

/**
 * Responds when clicked on an item on the sign in list.
 */
public class SignInListItemClickListener implements AdapterView.OnItemClickListener {
    public final ContinuousSignInListActivity activity;
    public final SignInAdapter adapter;

    public SignInListItemClickListener(ContinuousSignInListActivity activity, SignInAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
                            View view, int pos, long id) {

        Intent intent = new Intent(activity, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        // Items are indexed by the row id cast to int, not by pos. This depends on the adapter's
        // item ids matching list positions.
        bundle.putInt("user_id", adapter.items.get((int) id).eventId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
