/*
 * Pages the fragments of a CommunityActivity, reading count, titles and items live from the
 * activity's fragments and tabTitles lists. Those two lists must stay the same length and in the
 * same order. notifyDataSetChanged must be called after changing them, as PlateLoadCallback does.
 */
package app.community.callback;

import com.app.huochewang.community.ui.CommunityActivity;

public class CommunityPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    public final CommunityActivity activity;

    public CommunityPagerAdapter(CommunityActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles.get(position);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return activity.fragments.get(position);
    }
}
