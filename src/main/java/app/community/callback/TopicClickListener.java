/*
 * Opens the full topic screen when a search result row is tapped, passing a fixed plate name and
 * the tapped topic's topicId in the intent extras.
 */
package app.community.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.huochewang.community.ui.QueryTopicActivity;
import com.app.huochewang.community.ui.TopicContentActivity;

public class TopicClickListener implements AdapterView.OnItemClickListener {

    public final QueryTopicActivity activity;

    public TopicClickListener(QueryTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, TopicContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("plate_name", "搜索帖子");
        // The row id, cast to int, is used as an index into topics, so the adapter's row ids must
        // equal list positions.
        bundle.putInt("topicId", activity.topicAdapter.topics.get((int) id).topicId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
