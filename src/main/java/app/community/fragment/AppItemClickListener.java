/*
 * Opens the app details screen for a tapped row of the app list and passes that row's postId as
 * the "appid" extra.
 */
package app.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.huochewang.community.ui.AppDetailsActivity;

public class AppItemClickListener implements AdapterView.OnItemClickListener {
    public final AppListFragment fragment;

    public AppItemClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.context, AppDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The row id, cast to int, is used as the index into appAdapter.items rather than the
        // position argument.
        bundle.putInt("appid", fragment.appAdapter.items.get((int) id).postId);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
