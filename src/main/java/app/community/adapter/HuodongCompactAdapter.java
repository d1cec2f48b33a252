/*
 * Shows TagSummary entries from the public items list in a ListView. New rows inflate
 * huodong_item_2 and keep their image and title views in a HuodongCompactHolder tag; each call
 * then loads imageUrl with Glide and sets the title. Row ids are list positions, so they shift
 * when the items change order.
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
 * 与HuodongAdapter不同的是布局加载时的xml不同
 **/

public class HuodongCompactAdapter extends BaseAdapter {

    public ArrayList<TagSummary> items = new ArrayList<>();

    public Context context;

    public HuodongCompactAdapter(Context context) {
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
        HuodongCompactHolder holder;
        // Only rows created here are inflated; a reused convertView must carry a
        // HuodongCompactHolder tag, which holds as long as only this adapter creates its rows.
        if (convertView == null) {
            holder = new HuodongCompactHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.huodong_item_2,  parent, false);


            holder.image = (ImageView) itemView.findViewById(R.id.huodong_img);
            holder.title = (TextView) itemView.findViewById(R.id.huodong_title);

            itemView.setTag(holder);
        } else {
            holder = (HuodongCompactHolder) convertView.getTag();
            itemView = convertView;
        }

        // position comes from the list view and must lie within items at the time of the call.
        TagSummary item = items.get(position);

        Glide.with(context).load(item.imageUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.image);
        holder.title.setText( item.title);

        return itemView;
    }
}
