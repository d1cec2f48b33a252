/*
 * RecyclerView adapter for pinned plates. onCreateViewHolder inflates plate_zhiding_item into a
 * PlateTitleHolder, which also installs a click listener. onBindViewHolder writes the name of the
 * CategorySummary at the position into that holder's title.
 */
package app.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.community.model.CategorySummary;

import com.app.huochewang.community.fast.R;

import java.util.ArrayList;

/**
 * 置顶版块列表
 **/

public class PinnedPlateAdapter extends RecyclerView.Adapter {

    public Context context;
    public PinnedPlateMarker listener;

    public ArrayList<CategorySummary> items = new ArrayList<>();

    public PinnedPlateAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategorySummary item = items.get(position);
        // The cast holds because onCreateViewHolder only returns PlateTitleHolder instances.
        PlateTitleHolder viewHolder = (PlateTitleHolder) holder;
        viewHolder.titleView.setText(item.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.plate_zhiding_item, parent, false);

        // The holder keeps this adapter in a field and hands it to its click listener.
        return new PlateTitleHolder(this, itemView);
    }

    public interface PinnedPlateMarker {
    }
}
