/*
 * Shows entries kept in an ArrayList as sign_in_item rows: text in the serial_number, name and
 * day_num views, an image loaded by Glide, and an optional rank card with a colour and a badge.
 * addItem wraps its seven arguments in an EventSummary, and getView reads that summary back,
 * deciding per row whether the rank card appears. Rows are recycled through a CardHolder stored in
 * the view tag, so the id lookups run only when a row is inflated.
 */
package app.community.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.community.model.EventSummary;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class SignInAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<EventSummary> items = new ArrayList<>();

    public SignInAdapter(Context context){
        super();
        this.context = context;
    }
    /**
     * Appends only and does not notify the list; the caller has to call notifyDataSetChanged for
     * new rows to appear.
     */
    public void addItem(int userId,String rank, String avatar, String name, String days, String rankName, int rankColor){
        items.add(new EventSummary(userId,rank, avatar,name,days,rankName,rankColor));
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
        // The id is the position in the list, not the userId passed to addItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventSummary item=items.get(position);
        CardHolder holder;
        // Without a view to recycle, a row is inflated and all six child views are cached in a new
        // holder; a recycled row reads its holder back from the tag.
        if(convertView==null){
            holder=new CardHolder(this);
            convertView=LayoutInflater.from(context).inflate(R.layout.sign_in_item, parent, false);
            holder.title=(TextView) convertView.findViewById(R.id.serial_number);
            holder.image=(ImageView) convertView.findViewById(R.id.user_img);
            holder.subtitle=(TextView) convertView.findViewById(R.id.name);
            holder.detail=(TextView) convertView.findViewById(R.id.day_num);
            holder.card=(CardView) convertView.findViewById(R.id.rank_color);
            holder.badge=(TextView) convertView.findViewById(R.id.rank_name);





            convertView.setTag(holder);
        }
        else{
            holder=(CardHolder)convertView.getTag();
        }

        // Rows with a description show the rank card with its colour from status and the badge
        // text; other rows hide it. description must be non-null.
        if(!item.description.isEmpty()){
            // The card is made visible again because a recycled row may have belonged to an entry
            // that hid it; without this the card would stay gone.
            holder.card.setVisibility(View.VISIBLE);
            holder.title.setText(item.title);
            // load the image into the ImageView
            Glide.with(context).load(item.startTime).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.image);
            holder.subtitle.setText(item.endTime);
            holder.detail.setText(item.location);
            // status is handed straight to setCardBackgroundColor, so it has to hold a colour
            // value, not a resource id.
            holder.card.setCardBackgroundColor(item.status);
            holder.badge.setText(item.description);
        }
        else {
            holder.title.setText(item.title);
            Glide.with(context).load(item.startTime).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.image);
            holder.subtitle.setText(item.endTime);
            holder.detail.setText(item.location);
            // The badge text and card colour keep whatever an earlier entry set, but they are
            // hidden along with the card; an entry whose description is "" shows only the title,
            // image, name and day count.
            holder.card.setVisibility(View.GONE);
        }
        return convertView;

    }
}
