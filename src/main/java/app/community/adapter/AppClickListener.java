/*
 * Click handler for one app-list row. When the tapped view is the download button, it opens
 * AppDetailsActivity for that row's post, using the adapter's context.
 */
package app.community.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.community.model.PostSummary;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.AppDetailsActivity;

public class AppClickListener implements View.OnClickListener {

    public final AppListAdapter adapter;
    public final PostSummary app;

    public AppClickListener(AppListAdapter adapter, final PostSummary app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Other view ids are ignored, so attaching this listener to any other view does nothing.
        if (id == R.id.download_app) {
            Intent intent = new Intent(adapter.context, AppDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The id is passed under the key "appid"; its value is the row's postId.
            bundle.putInt("appid", app.postId);
            intent.putExtras(bundle);
            adapter.context.startActivity(intent);
        }
    }
}
