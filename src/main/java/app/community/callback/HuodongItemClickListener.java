/*
 * Opens TopicContentActivity for a tapped row of the HuodongActivity list, passing that row's
 * topicId under the key "topicId" in the intent extras.
 */
package app.community.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.huochewang.community.ui.HuodongActivity;
import com.app.huochewang.community.ui.TopicContentActivity;

import app.community.adapter.HuodongCompactAdapter;

public class HuodongItemClickListener implements AdapterView.OnItemClickListener {
    public final HuodongActivity activity;
    public final HuodongCompactAdapter adapter;

    public HuodongItemClickListener(HuodongActivity activity, HuodongCompactAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.activity, TopicContentActivity.class);
        Bundle bundle = new Bundle();
        // The id argument, cast to int, indexes items here rather than position.
        bundle.putInt("topicId", this.adapter.items.get((int) id).topicId);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
