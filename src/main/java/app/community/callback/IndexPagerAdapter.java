/*
 * Serves IndexActivity's pages to a ViewPager. The count comes from the fragments list and titles
 * come from the tabTitles array, so that array needs at least as many entries as there are
 * fragments.
 */
package app.community.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.app.huochewang.community.ui.IndexActivity;

public class IndexPagerAdapter extends FragmentPagerAdapter {
    public final IndexActivity activity;

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    public IndexPagerAdapter(IndexActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
}
