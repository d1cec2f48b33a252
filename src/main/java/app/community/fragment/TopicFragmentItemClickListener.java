/*
 * Opens the tapped post in TopicContentActivity, passing its topicId taken from the adapter's
 * topics list, and starts the activity for a result so TopicFragment can act when it returns.
 */
package app.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.huochewang.community.ui.TopicContentActivity;

/**
 * 帖子列表点击监听器
 */
public class TopicFragmentItemClickListener implements AdapterView.OnItemClickListener {

    public final TopicFragment fragment;

    public TopicFragmentItemClickListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.context, TopicContentActivity.class);
        Bundle bundle = new Bundle();
        // The index into topics is the row id cast to int.
        bundle.putInt("topicId", fragment.topicAdapter.topics.get((int) id).topicId);
        intent.putExtras(bundle);
        // Request code 10 is the value TopicFragment.onActivityResult checks before passing the
        // result on.
        fragment.startActivityForResult(intent, 10);
    }
}
