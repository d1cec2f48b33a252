/*
 * Backs the shop ListView from the public items list of NoticeSummary. New rows inflate shang_item
 * and store five views in a ShangItemHolder tag. Each call then binds the item and gives the
 * exchange button a ShangClickListener, which reads host from this adapter.
 */
package app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.community.fragment.ShopFragmentHolder;
import app.community.model.NoticeSummary;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * 商城列表
 **/

public class ShangAdapter extends BaseAdapter {

    /**
     * Must be set before an exchange button is clicked: ShangClickListener passes it to
     * Objects.requireNonNull and uses its fragment to start the next screen.
     */
    public ShopFragmentHolder host;

    public ArrayList<NoticeSummary> items = new ArrayList<>();

    public Context context;

    public ShangAdapter(Context context) {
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
        View itemView = null;
        ShangItemHolder holder;
        // Inflation and lookups happen once per new row; reused rows reuse the tagged holder.
        if (convertView == null) {
            holder = new ShangItemHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.shang_item,  parent, false);


            holder.image = (ImageView) itemView.findViewById(R.id.shang_img);
            holder.title = (TextView) itemView.findViewById(R.id.shang_title);
            holder.description = (TextView) itemView.findViewById(R.id.shang_miaoshu);
            holder.points = (TextView) itemView.findViewById(R.id.shang_jifen);
            holder.exchangeButton = (Button) itemView.findViewById(R.id.dh);

            itemView.setTag(holder);
        } else {
            holder = (ShangItemHolder) convertView.getTag();
            itemView = convertView;
        }

        NoticeSummary item = items.get(position);

        // Bound by field, not by name: the image comes from item.summary, the title text from
        // imageUrl, the description from link and the points from date.
        Glide.with(context).load(item.summary).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.image);
        holder.title.setText(item.imageUrl);
        holder.description.setText(item.link);
        holder.points.setText(item.date);

        // A new listener on each bind ties the button to this position's item even after the row
        // is recycled.
        holder.exchangeButton.setOnClickListener( new ShangClickListener(this, item));

        return itemView;
    }
}
