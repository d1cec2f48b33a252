package app.banner.transform;

import android.support.v4.view.ViewPager;

/**
 * Banner ViewPager 监听器
 * Banner ViewPager listener
 */
public class BannerPageListener extends ViewPager.SimpleOnPageChangeListener {
}
