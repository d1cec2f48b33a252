/*
 * Backs a ListView of activity entries held in the public items list, which callers fill directly.
 * getView inflates huodong_item for new rows and stores the image and title views in a
 * HuodongHolder tag. It binds each TagSummary's imageUrl through Glide and its title as text.
 */
package app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.community.model.TagSummary;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * 活动列表
 **/

public class HuodongAdapter extends BaseAdapter {

    public ArrayList<TagSummary> items = new ArrayList<>();

    public Context context;

    public HuodongAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        HuodongHolder holder;
        // A null convertView means a fresh row; otherwise the views come from the holder set as
        // the tag, so findViewById is not repeated.
        if (convertView == null) {
            holder = new HuodongHolder(this);
           LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.huodong_item,  parent, false);


            holder.image = (ImageView) itemView.findViewById(R.id.huodong_img);
            holder.title = (TextView) itemView.findViewById(R.id.huodong_title);

            itemView.setTag(holder);
        } else {
            holder = (HuodongHolder) convertView.getTag();
            itemView = convertView;
        }

        // position must be below items.size(); the list view takes that bound from getCount.
        TagSummary item = items.get(position);

        // The disk cache keeps the decoded resource, and dontAnimate avoids a fade when a recycled
        // row gets a new image.
        Glide.with(context).load(item.imageUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.image);
        holder.title.setText( item.title);

        return itemView;
    }
}
