/*
 * Click handler for a shop row's exchange button. On a click from the dh view it opens
 * ShangContentActivity through the adapter's host fragment, putting the item's title string into
 * the extras.
 */
package app.community.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.community.fragment.ShopFragmentHolder;
import app.community.model.NoticeSummary;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.ShangContentActivity;

import java.util.Objects;

public class ShangClickListener implements View.OnClickListener {

    public final ShangAdapter adapter;
    public final NoticeSummary item;

    public ShangClickListener(final ShangAdapter adapter, final NoticeSummary item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ShopFragmentHolder host = adapter.host;
        int id = view.getId();
        // This runs before the id check, so a click from any view throws NullPointerException when
        // the adapter's host is null.
        Objects.requireNonNull(host);
        // Only the exchange button, id dh, opens the detail screen. It passes the goods JSON under
        // the key "item".
        if (id == R.id.dh) {
            // The intent is built with the host fragment's context, not the adapter's.
            Intent intent = new Intent(host.fragment.context, ShangContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("item", item.title);
            intent.putExtras(bundle);
            host.fragment.startActivity(intent);
        }
    }
}
