// Stand-in for the banner view of the ViewPagerGallery library (com.lzj.gallery.library, not on Maven
// Central): pages the banner images through the app's own BannerPagerAdapter, with indicator dots,
// an auto-advance timer and a click listener. Written from this app's calls only (home_list_header,
// BannerCallback, app.banner.adapter.*): initBanner(urls, false) sets up the pages, addPoint(n) adds n
// dots, addStartTimer(s) advances every s seconds, dip2px(dp) converts dp to px, the caller adds the
// inner layout and sets bannerListener.
package com.lzj.gallery.library.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.banner.adapter.BannerPagerAdapter;

import java.util.List;

public class BannerViewPager extends FrameLayout {
    /** Inner layout holding viewPager and the dots of lineIndicator; the caller adds it to this view. */
    public RelativeLayout layout;
    /** The pager of the banner images. */
    public ViewPager viewPager;
    /** The adapter of viewPager, made by initBanner. */
    public BannerPagerAdapter pagerAdapter;
    /** The row of indicator dots at the bottom. */
    public LinearLayout lineIndicator;
    /** Gets the position of a tapped image. */
    public OnClickBannerListener bannerListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new RelativeLayout(context);
        viewPager = new ViewPager(context);
        layout.addView(viewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lineIndicator = new LinearLayout(context);
        lineIndicator.setOrientation(LinearLayout.HORIZONTAL);
        lineIndicator.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(lineIndicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /** Pages the images of urls (not empty), starting on the first one; gallery (the app passes false) is unused. */
    public void initBanner(List<String> urls, boolean gallery) {
        pagerAdapter = new BannerPagerAdapter(urls, getContext());
        pagerAdapter.listener = new ImagesClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The adapter repeats the images over its page range: start mid-range, on image 0
        int middle = pagerAdapter.getCount() / 2;
        viewPager.setCurrentItem(middle - middle % urls.size(), false);
    }

    /** Adds count indicator dots. */
    public void addPoint(int count) {
        lineIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(6), dip2px(6));
            lp.setMargins(dip2px(3), 0, dip2px(3), 0);
            lineIndicator.addView(new View(getContext()), lp);
        }
        selectPoint(viewPager.getCurrentItem());
    }

    /** Advances to the next image every seconds seconds while the view is attached. */
    public void addStartTimer(int seconds) {
        interval = seconds * 1000L;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, interval);
    }

    /** dp to px. */
    public int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void selectPoint(int position) {
        int count = lineIndicator.getChildCount();
        for (int i = 0; i < count; i++) {
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            point.setColor(i == position % count ? Color.WHITE : 0x80FFFFFF);
            lineIndicator.getChildAt(i).setBackgroundDrawable(point);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (interval > 0) {
            handler.removeCallbacks(advance);
            handler.postDelayed(advance, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    /** Listener of taps on the banner images. */
    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }

    /** The adapter's image listener: leads a tap back to this pager's bannerListener. */
    public static class ImagesClickListener implements BannerPagerAdapter.ItemListener {
        public final BannerViewPager pager;

        public ImagesClickListener(BannerViewPager pager) {
            this.pager = pager;
        }
    }
}
