package app.community.fragment;

import com.lzj.gallery.library.views.BannerViewPager;

import org.json.JSONArray;

//轮播图
public class BannerClickListener implements BannerViewPager.c_2 {

    public final BannerCallback callbackHolder;
    public final JSONArray banners;

    /**
     * Keeps the whole banner response array, in server order, alongside the callback that built
     * this listener.
     */
    public BannerClickListener(BannerCallback callbackHolder, JSONArray banners) {

        this.callbackHolder = callbackHolder;
        this.banners = banners;

    }

}
