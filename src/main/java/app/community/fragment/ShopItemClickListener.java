/*
 * Opens ShangContentActivity for a tapped shop grid cell and passes that item's title in the
 * extras under the key item.
 */
package app.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.community.adapter.ShangAdapter;
import com.app.huochewang.community.ui.ShangContentActivity;

public class ShopItemClickListener implements AdapterView.OnItemClickListener {
    public final ShopFragment fragment;
    public final ShangAdapter adapter;

    public ShopItemClickListener(ShopFragment fragment, ShangAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
        Intent intent = new Intent(fragment.context, ShangContentActivity.class);
        Bundle bundle = new Bundle();
        // Indexes adapter.items by the row id reported for the cell, not by the position p.
        bundle.putString("item", adapter.items.get((int) id).title);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
