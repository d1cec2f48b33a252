package app.banner.adapter;

import android.support.v4.view.PagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.banner.transform.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.app.huochewang.community.fast.R;

import java.util.List;

/**
 * Banner的ViewPager 适配器
 * Banner adaptor
 */
public class BannerPagerAdapter extends PagerAdapter {
    public Context context;
    /**
     * Banner 图片地址
     * Banner image addresses
     */
    public List<String> imageUrls;
    /**
     * 圆角半径
     */
    public int cornerRadius = -1;
    /**
     * 错误图
     */
    public int errorImage = R.mipmap.ic_banner_error;
    /**
     * Banner 图片点击回调接口
     */
    public ItemListener listener;

    public BannerPagerAdapter(List<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports 500000 pages whatever the image count, so the pager can keep scrolling. instantiateItem maps
        // each position back to an image with a modulo.
        return 500000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_img_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        // imageUrls must not be empty, since position % 0 throws ArithmeticException. With 3
        // images, position 7 shows image 1.
        int realPos = position % imageUrls.size();
        String url = imageUrls.get(realPos);
        // Any other value, including 0, goes through RoundedCornersTransformation as a dp radius.
        if (cornerRadius == -1) {
            // 如果cornerRadius为-1，则不设置圆角
            // If cornerRadius is -1, rounded corners are not set
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(errorImage)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            // set rounded corners
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(errorImage)
                    .transform(new RoundedCornersTransformation(cornerRadius))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        }
        // Passes realPos rather than the pager position, so the click listener indexes the item
        // data directly.
        imageView.setOnClickListener(new BannerClickListener(this, realPos));

        // The inflated view is itself the page key: isViewFromObject compares it by identity and destroyItem removes it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Banner 图片点击回调接口
     */
    public interface ItemListener {
    }
}
