// Stand-in for the banner view of the ViewPagerGallery library (com.lzj.gallery.library, not on Maven
// Central): pages the banner images through the app's own BannerPagerAdapter, with indicator dots,
// an auto-advance timer and a click listener. Written from this app's calls only (home_list_header,
// BannerCallback, app.banner.adapter.*): h(urls, false) sets up the pages, e(n) adds n dots, f(s) advances
// every s seconds, g(dp) converts dp to px, the caller adds the inner layout b and sets the listener q.
package com.lzj.gallery.library.views;

import android.content.Context;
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
    /** Inner layout holding the pager d and the dots f; the caller adds it to this view. */
    public RelativeLayout b;
    /** The pager of the banner images. */
    public ViewPager d;
    /** The adapter of d, made by h. */
    public BannerPagerAdapter e;
    /** The row of indicator dots at the bottom. */
    public LinearLayout f;
    /** Gets the position of a tapped image. */
    public c_2 q;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            d.setCurrentItem(d.getCurrentItem() + 1, true);
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        b = new RelativeLayout(context);
        d = new ViewPager(context);
        b.addView(d, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        f = new LinearLayout(context);
        f.setOrientation(LinearLayout.HORIZONTAL);
        f.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        b.addView(f, lp);
        d.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /** Pages the images of urls (not empty), starting on the first one; gallery (the app passes false) is unused. */
    public void h(List<String> urls, boolean gallery) {
        e = new BannerPagerAdapter(urls, getContext());
        e.listener = new a(this);
        d.setAdapter(e);
        // The adapter repeats the images over its page range: start mid-range, on image 0
        int middle = e.getCount() / 2;
        d.setCurrentItem(middle - middle % urls.size(), false);
    }

    /** Adds count indicator dots. */
    public void e(int count) {
        f.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(g(6), g(6));
            lp.setMargins(g(3), 0, g(3), 0);
            f.addView(new View(getContext()), lp);
        }
        selectPoint(d.getCurrentItem());
    }

    /** Advances to the next image every seconds seconds while the view is attached. */
    public void f(int seconds) {
        interval = seconds * 1000L;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, interval);
    }

    /** dp to px. */
    public int g(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void selectPoint(int position) {
        int count = f.getChildCount();
        for (int i = 0; i < count; i++) {
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            point.setColor(i == position % count ? 0xFFFFFFFF : 0x80FFFFFF);
            f.getChildAt(i).setBackgroundDrawable(point);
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
    public interface c_2 {
        void a(int position);
    }

    /** The adapter's image listener: leads a tap back to this pager's listener q. */
    public static class a implements BannerPagerAdapter.ItemListener {
        public final BannerViewPager this$0;

        public a(BannerViewPager pager) {
            this$0 = pager;
        }
    }
}
