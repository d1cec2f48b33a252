/*
 * Shows screenshot images in a RecyclerView from the public imageUrls list. onCreateViewHolder
 * inflates app_details_image_list_item into an AppImageHolder. onBindViewHolder loads the URL at
 * the position into that holder's ImageView with Glide, caching the decoded image on disk.
 */
package app.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * 应用详细界面的截屏列表
 **/

public class ScreenshotAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * One row per string; the count is the list size, so an empty list shows nothing.
     */
    public ArrayList<String> imageUrls  = new ArrayList<>();

    public ScreenshotAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only AppImageHolder.
        AppImageHolder viewHolder = (AppImageHolder) holder;
        String url = imageUrls.get(position);

        Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(viewHolder.imageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.app_details_image_list_item, parent, false);

        return new AppImageHolder(this, itemView);
    }
}
