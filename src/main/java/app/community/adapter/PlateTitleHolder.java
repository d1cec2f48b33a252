/*
 * ViewHolder for one pinned plate: it finds zhiding_title in the row and makes the whole row
 * clickable through a TopicClickListener given this holder, its adapter and the row view.
 */
package app.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.huochewang.community.fast.R;

/**
 * 置顶版块列表中的每一项
 **/

public class PlateTitleHolder extends RecyclerView.ViewHolder {

    public final PinnedPlateAdapter adapter;
    public TextView titleView;

    public PlateTitleHolder(final PinnedPlateAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.zhiding_title);

        itemView.setOnClickListener(new TopicClickListener(this, adapter, itemView));
    }

}
