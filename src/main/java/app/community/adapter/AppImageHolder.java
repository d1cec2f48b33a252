/*
 * Holds the single screenshot ImageView of one RecyclerView row; ScreenshotAdapter creates it and
 * fills the image when binding.
 */
package app.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.app.huochewang.community.fast.R;

/**
 * 应用详细界面的截屏图片
 **/

public class AppImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public AppImageHolder(ScreenshotAdapter adapter, View itemView) {
        super(itemView);

        // The inflated layout must contain app_image, or imageView stays null.
        this.imageView = (ImageView) itemView.findViewById(R.id.app_image);
    }
}
