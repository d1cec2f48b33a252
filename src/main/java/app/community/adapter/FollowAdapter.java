/*
 * Backs a ListView of users. addUser appends a PlateSummary built from id, avatar and name.
 * getView inflates guanzhu_item for new rows and keeps their views in a FollowItemHolder set as
 * the tag. It then loads the avatar with Glide and sets the name; row ids equal positions.
 */
package app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.community.model.PlateSummary;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * 关注或粉丝的用户列表
 **/

public class FollowAdapter extends BaseAdapter {

    public Context context;

    public ArrayList<PlateSummary> items = new ArrayList<>();

    public FollowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends at the end and notifies nothing, so the new user appears only after the list view is
     * refreshed, for example by notifyDataSetChanged.
     */
    public void addUser(int id, String avatar, String name) {
        items.add(new PlateSummary (id, avatar, name));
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
        FollowItemHolder holder;
        // Only new rows pay for inflation and findViewById; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            holder = new FollowItemHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.guanzhu_item,  parent, false);


            holder.icon = (ImageView) itemView.findViewById(R.id.img);
            holder.name = (TextView) itemView.findViewById(R.id.name);

            itemView.setTag(holder);
        } else {
            holder = (FollowItemHolder) convertView.getTag();
            itemView = convertView;
        }

        PlateSummary item = items.get(position);

        // RESOURCE caches the decoded image on disk; dontAnimate keeps a recycled row from fading
        // in its new avatar.
        Glide.with(context).load(item.avatar).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.icon);
        holder.name.setText( item.name);

        return itemView;
    }
}
