/*
 * Opens TopicContentActivity for a tapped entry in the activity grid and passes that entry's
 * topicId as the "topicId" extra.
 */
package app.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.community.adapter.HuodongAdapter;

import com.app.huochewang.community.ui.TopicContentActivity;

public class TopicItemClickListener implements AdapterView.OnItemClickListener {
    public final ShequFragment fragment;
    public final HuodongAdapter adapter;

    public TopicItemClickListener(ShequFragment fragment, HuodongAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.context, TopicContentActivity.class);
        Bundle bundle = new Bundle();
        // adapter.items holds the rows AdCallback adds from each ad's topic_id; the row id, cast
        // to int, is the index.
        bundle.putInt("topicId", adapter.items.get((int) id).topicId);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
