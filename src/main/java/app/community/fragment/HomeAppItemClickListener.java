/*
 * Opens AppDetailsActivity for a tapped row of the home fragment's app list and passes the chosen
 * item's postId in a Bundle. It reads fragment.adapter at click time, so it sees whatever items
 * are loaded at that moment.
 */
package app.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.huochewang.community.ui.AppDetailsActivity;

/**
 * 应用列表点击事件监听器
 */
public class HomeAppItemClickListener implements AdapterView.OnItemClickListener {

    public final HomeFragment fragment;

    public HomeAppItemClickListener(HomeFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The intent is built from fragment.context rather than from the clicked view's context.
        Intent it = new Intent(fragment.context, AppDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The row id cast to int indexes adapter.items, so item ids must match list indices. The
        // app id goes under the key appid.
        bundle.putInt("appid", fragment.adapter.items.get((int) id).postId);

        it.putExtras(bundle);

        fragment.startActivity(it);

    }

}
