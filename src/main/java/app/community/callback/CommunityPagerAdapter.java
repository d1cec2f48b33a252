package app.community.callback;

import com.app.huochewang.community.ui.CommunityActivity;

public class CommunityPagerAdapter extends a.b.f.a.q0 {
    public final CommunityActivity activity;

    public CommunityPagerAdapter(CommunityActivity activity, a.b.f.a.v fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int c() {
        return activity.fragments.size();
    }

    @Override
    public CharSequence d(int position) {
        return activity.tabTitles.get(position);
    }

    @Override
    public a.b.f.a.o l(int position) {
        return activity.fragments.get(position);
    }
}
