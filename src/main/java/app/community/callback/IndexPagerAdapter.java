package app.community.callback;

import a.b.f.a.o;
import a.b.f.a.q0;
import a.b.f.a.v;

import com.app.huochewang.community.ui.IndexActivity;

/**
 * Reads the activity's fragments and tabTitles on every call, so both must stay the same length
 * and in the same order.
 */
public class IndexPagerAdapter extends q0 {
    public final IndexActivity activity;

    @Override
    public int c() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence d(int position) {
        return activity.tabTitles[position];
    }

    @Override
    public o l(int position) {
        return activity.fragments.get(position);
    }

    public IndexPagerAdapter(IndexActivity activity, v fm) {
        super(fm);
        this.activity = activity;
    }
}
