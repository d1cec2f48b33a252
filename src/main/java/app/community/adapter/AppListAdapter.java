/*
 * Backs a ListView of app posts. addItem appends a PostSummary to items, and getView inflates
 * home_list_item only for rows that are not being reused. It caches each row's views in an
 * AppItemHolder stored as the view tag, then binds the item at the position and gives the download
 * button a fresh AppClickListener.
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

import app.community.fragment.FragmentHolder;
import app.community.model.PostSummary;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * 应用列表的内容显示格式
 **/

public class AppListAdapter extends BaseAdapter {

    public FragmentHolder host;

    /**
     * Rows are read from this list by position.
     */
    public ArrayList<PostSummary> items = new ArrayList<>();

    public Context context;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public void addItem(int id, String icon, String name, String size, String tag) {
        items.add(new PostSummary (id, icon, name, size, tag));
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
        AppItemHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views looked up once; reused rows get the holder back from their tag.
        if (convertView == null) {
            holder = new AppItemHolder(this);
           LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.home_list_item,  parent, false);


            holder.icon = (ImageView) itemView.findViewById(R.id.item_icon);
            holder.title = (TextView) itemView.findViewById(R.id.item_name);
            holder.size = (TextView) itemView.findViewById(R.id.item_size);
            holder.type = (TextView) itemView.findViewById(R.id.item_type);
            holder.downloadButton = (Button) itemView.findViewById(R.id.download_app);

            itemView.setTag(holder);
        } else {
            holder = (AppItemHolder) convertView.getTag();
            itemView = convertView;
        }

        PostSummary item = items.get(position);

        // author must not be null, since isEmpty is called on it; an empty author hides the type
        // label.
        if (item.author.isEmpty()) {
            holder.type.setVisibility(View.GONE);
        } else {
            // a recycled row may have been hidden before
            holder.type.setVisibility(View.VISIBLE);
        }

        // Fields are bound by the code, not by their names: the icon is loaded from item.title,
        // the name text is body, the size text is date and the label is author.
        Glide.with(context).load(item.title).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.icon);
        holder.title.setText( item.body);
        holder.size.setText(item.date);
        holder.type.setText(item.author);

        // A new listener on each bind keeps the button tied to the row's current item after the
        // row is recycled.
        holder.downloadButton.setOnClickListener(new AppClickListener(this, item));

        return itemView;
    }
}
