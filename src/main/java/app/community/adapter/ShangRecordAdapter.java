/*
 * Lists exchange records in a ListView from the public items list of LinkSummary. New rows inflate
 * shang_jilu_item and keep four text views in a ShangRecordHolder tag; each call then writes the
 * item's text fields into them. Nothing here loads images.
 */
package app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.community.model.LinkSummary;

import com.app.huochewang.community.fast.R;

import java.util.ArrayList;

/**
 * 兑换记录的内容
 **/

public class ShangRecordAdapter extends BaseAdapter {

    public ArrayList<LinkSummary> items = new ArrayList<>();

    public Context context;

    public ShangRecordAdapter(Context context) {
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
        ShangRecordHolder holder;
        // When convertView is null the row is built from scratch; otherwise its holder is read
        // back from the tag.
        if (convertView == null) {
            holder = new ShangRecordHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.shang_jilu_item,  parent, false);


            holder.name = (TextView) itemView.findViewById(R.id.name);
            holder.status = (TextView) itemView.findViewById(R.id.status);
            holder.trackingNumber = (TextView) itemView.findViewById(R.id.kddh);
            holder.date = (TextView) itemView.findViewById(R.id.date);

            itemView.setTag(holder);
        } else {
            holder = (ShangRecordHolder) convertView.getTag();
            itemView = convertView;
        }

        // position must be within items; getCount gives the list view that bound.
        LinkSummary item = items.get(position);

        // Bound by field, not by name: name shows title, status shows url, the tracking number
        // shows imageUrl and date shows date.
        holder.name.setText (item.title);
        holder.status.setText(item.url);
        holder.trackingNumber.setText(item.imageUrl);
        holder.date.setText(item.date);


        return itemView;
    }
}
