/*
 * Forwards a tap on one banner image to the click callback set on the BannerViewPager, passing the
 * real image index that the adapter worked out when it built the page.
 */
package app.banner.adapter;

import android.view.View;

import com.lzj.gallery.library.views.BannerViewPager;
import com.lzj.gallery.library.views.BannerViewPager.ImagesClickListener;

/**
 * Banner页面点击事件
 */
public class BannerClickListener implements View.OnClickListener {
    public final BannerPagerAdapter adapter;
    public final int position;

    public BannerClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be an ImagesClickListener, or the cast below throws.
        BannerPagerAdapter.ItemListener listener = adapter.listener;
        // 取出 BannerViewPager 上设置的图片点击监听
        BannerViewPager.OnClickBannerListener itemClickListener = ((ImagesClickListener) listener).pager.bannerListener;
        // If the pager has no callback set, the tap is ignored.
        if (itemClickListener != null) {
            itemClickListener.onBannerClick(position);
        }
    }
}
