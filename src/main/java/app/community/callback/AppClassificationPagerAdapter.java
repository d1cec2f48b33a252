package app.community.callback;

import a.b.f.a.o;
import a.b.f.a.q0;
import a.b.f.a.v;

import com.app.huochewang.community.ui.AppClassificationActivity;

/**
 * Titles come from a list read on every call; a title list shorter than the fragment list throws
 * when a missing title is requested.
 */
public class AppClassificationPagerAdapter extends q0 {
    public final AppClassificationActivity activity;

    @Override
    public int c() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence d(int position) {
        return activity.tabTitles.get(position);
    }

    @Override
    public o l(int position) {
        return activity.fragments.get(position);
    }

    public AppClassificationPagerAdapter(AppClassificationActivity activity, v fm) {
        super(fm);
        this.activity = activity;
    }
}
