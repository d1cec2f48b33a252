/*
 * Serves AppClassificationActivity's tabs to a ViewPager by reading the activity's fragments and
 * tabTitles lists by position. It holds no data of its own, so the page count follows fragments,
 * and every position needs a matching entry in tabTitles.
 */
package app.community.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.app.huochewang.community.ui.AppClassificationActivity;

public class AppClassificationPagerAdapter extends FragmentPagerAdapter {
    public final AppClassificationActivity activity;

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    public AppClassificationPagerAdapter(AppClassificationActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
}
