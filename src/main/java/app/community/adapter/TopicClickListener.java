package app.community.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.huochewang.community.ui.CommunityActivity;
import com.app.huochewang.community.ui.TopicContentActivity;

/**
 * 列表项的点击事件：打开被点击主题的内容页。
 */
public class TopicClickListener implements View.OnClickListener {
    public final PlateTitleHolder holder;
    public final View view;

    /**
     * @param holder 被点击列表项的视图持有者。
     * @param adapter 列表适配器。
     * @param view 被包装的视图。
     */
    public TopicClickListener(PlateTitleHolder holder, PinnedPlateAdapter adapter, View view) {
        this.holder = holder;
        this.view = view;
    }

    /**
     * 处理点击事件。
     * @param v 被点击的视图。
     */
    @Override
    public void onClick(View v) {
        // The listener is read from the holder's adapter at click time. When it is null, the click
        // does nothing.
        PinnedPlateAdapter.PinnedPlateMarker listener = holder.adapter.listener;
        if (listener != null) {
            int position = holder.getAdapterPosition();
            // Assumes the listener is a CommunityActivity.TopicMarker. Any other type throws
            // ClassCastException.
            CommunityActivity.TopicMarker marker = (CommunityActivity.TopicMarker) listener;
            // 带上主题ID打开主题内容页
            Intent intent = new Intent(marker.activity, TopicContentActivity.class);
            Bundle bundle = new Bundle();
            // The adapter position indexes zhidingAdapter.items directly. An index out of range
            // throws.
            bundle.putInt("topicId", marker.activity.zhidingAdapter.items.get(position).categoryId);
            intent.putExtras(bundle);
            marker.activity.startActivity(intent);
        }
    }
}
