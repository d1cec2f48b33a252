/*
 * Opens CommunityActivity for the tapped plate, passing its plateId as "plateid". It starts the
 * activity for a result, so that ShequFragment.onActivityResult can pick up a page index to switch
 * to.
 */
package app.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.community.adapter.PlateAdapter;

import com.app.huochewang.community.ui.CommunityActivity;

public class CommunityPlateClickListener implements AdapterView.OnItemClickListener {
    public final ShequFragment fragment;
    public final PlateAdapter adapter;

    public CommunityPlateClickListener(ShequFragment fragment, PlateAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.context, CommunityActivity.class);
        Bundle bundle = new Bundle();
        // The row id, cast to int, indexes adapter.items, which is the list CategoryListCallback
        // fills.
        bundle.putInt("plateid", adapter.items.get((int) id).plateId);
        intent.putExtras(bundle);
        // The same 10 that ShequFragment.onActivityResult compares requestCode against.
        fragment.startActivityForResult(intent, 10);
    }
}
