/*
 * Fills the CommunityActivity board screen from the server's board reply. On code 1 it sets the
 * title, icon and counters, and adds a "全部" tab plus one TopicFragment tab per tag to the
 * activity's fragments and tabTitles lists. It also fills the pinned-topic list, then swaps the
 * loading panel for the main layout. Any failure hides the progress bar and shows "加载失败", leaving
 * the loading panel in place.
 */
package app.community.callback;

import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.community.fragment.TopicFragment;
import app.community.model.CategorySummary;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;
import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.CommunityActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版块加载后服务器的响应处理回调
 */
public class PlateLoadCallback implements ResultCallback {

    public final CommunityActivity activity;

    public PlateLoadCallback(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String tips) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        ((ProgressBar) activity.findViewById(R.id.plate_progress)).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.plate_progress_tips)).setText("加载失败");
    }

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");

        try {
            JSONObject res = new JSONObject(response);
            JSONObject data;
            if (res.has("code") && res.getInt("code") == 1) {
                data = res.getJSONObject("data");

                ((TextView) activity.findViewById(R.id.plate_title)).setText(data.getString("name"));

                // The first tab is added with tag 0 and the true flag, before any tag tabs, so it
                // always sits at position 0.
                activity.fragments.add(TopicFragment.newInstance(data.getString("name"), activity.plateId, 0, true));
                activity.tabTitles.add("全部");
                // The pager is notified right away, so it already knows the "全部" tab if a later
                // key is missing and throws.
                activity.pagerAdapter.notifyDataSetChanged();

                ImageView icon = (ImageView) activity.findViewById(R.id.plate_icon);
                // Icon loading has its own catch, so a missing "icon" key or a Glide failure does
                // not abort the rest of the page. DiskCacheStrategy.NONE means the image is never
                // kept in Glide's disk cache.
                try {
                    Glide.with(activity).load(data.getString("icon")).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((TextView) activity.findViewById(R.id.redu_num)).setText(res.getString("browser"));
                ((TextView) activity.findViewById(R.id.huati_num)).setText(res.getString("count"));

                // The counters above come from the top level of the reply, while pinned topics and
                // tags are read from the "data" object.
                JSONArray tops = data.getJSONArray("top_topic");

                // With an empty array zhidingList keeps its current visibility; it is made visible
                // only when at least one pinned topic exists.
                if (tops.length() != 0) {
                    for (int i = 0; i < tops.length(); i++) {
                        JSONObject top = tops.getJSONObject(i);
                        activity.zhidingAdapter.items.add(new CategorySummary(top.getInt("id"), top.getString("title")));
                    }
                    activity.zhidingAdapter.notifyDataSetChanged();
                    activity.zhidingList.setVisibility(View.VISIBLE);
                }

                JSONArray tags = data.getJSONArray("tag");

                if (tags.length() != 0) {
                    for (int i = 0; i < tags.length(); i++) {
                        JSONObject tag = tags.getJSONObject(i);
                        // Each tag tab passes the tag's id with the false flag. For example, tags
                        // [{id:3,name:"A"}] give the tabs "全部" and "A".
                        activity.fragments.add(TopicFragment.newInstance(data.getString("name"), activity.plateId, tag.getInt("id"), false));
                        activity.tabTitles.add(tag.getString("name"));
                    }
                    // The pager is notified once after the loop, not once per tag.
                    activity.pagerAdapter.notifyDataSetChanged();
                }

                ((CardView) activity.findViewById(R.id.plate_icon_bg)).setCardBackgroundColor(Color.TRANSPARENT);
                ((LinearLayout) activity.findViewById(R.id.plate_loading)).setVisibility(View.GONE);
                ((CoordinatorLayout) activity.findViewById(R.id.plate_win)).setVisibility(View.VISIBLE);

            } else {
                ((ProgressBar) activity.findViewById(R.id.plate_progress)).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.plate_progress_tips)).setText("加载失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error can strike midway, after some tabs or pinned items were already added.
            // Both adapters are notified so they match their partly filled lists.
            activity.pagerAdapter.notifyDataSetChanged();
            activity.zhidingAdapter.notifyDataSetChanged();
            // Shows the raw JSONException message to the user.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            ((ProgressBar) activity.findViewById(R.id.plate_progress)).setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.plate_progress_tips)).setText("加载失败");
        }
    }
}
