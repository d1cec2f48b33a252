/*
 * Lists plates in a ListView from the public items list of ImageSummary. New rows inflate
 * shequ_plate_item_2 and cache the icon, title and post-count views in a PlateHolder tag. Every
 * call then loads the icon from imageUrl with Glide and sets the title and postCount.
 */
package app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.community.model.ImageSummary;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * 版块的内容列表
 **/
public class PlateAdapter extends BaseAdapter {

    public ArrayList<ImageSummary> items = new ArrayList<>();

    public Context context;

    public PlateAdapter(Context context) {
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
        // The id is the position, not a plate id, so it identifies a row only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        PlateHolder holder;
        // Recycled rows skip inflation and lookups, reading their PlateHolder back from the tag.
        if (convertView == null) {
            holder = new PlateHolder(this);
           LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.shequ_plate_item_2,  parent, false);


            holder.icon = (ImageView) itemView.findViewById(R.id.plate_icon);
            holder.title = (TextView) itemView.findViewById(R.id.plate_title);
            holder.postCount = (TextView) itemView.findViewById(R.id.total_post_num);

            itemView.setTag(holder);
        } else {
            holder = (PlateHolder) convertView.getTag();
            itemView = convertView;
        }

        ImageSummary item = items.get(position);

        // dontAnimate shows the loaded icon without a fade, which matters when a reused row
        // switches images; RESOURCE keeps the decoded icon on disk.
        Glide.with(context).load(item.imageUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.icon);
        holder.title.setText( item.title);
        holder.postCount.setText(item.postCount);

        return itemView;
    }
}
