/*
 * Opens the post linked to a tapped banner. The click position indexes the banner JSON array
 * passed in by BannerCallback: an item with a non-null topic_id starts TopicContentActivity with
 * that id under the topicId extra, and a null or absent topic_id shows a toast. An out-of-range
 * position or a non-integer id throws JSONException and shows the error toast.
 */
package app.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.huochewang.community.ui.TopicContentActivity;
import com.lzj.gallery.library.views.BannerViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//轮播图
public class BannerClickListener implements BannerViewPager.OnClickBannerListener {

    public final BannerCallback callbackHolder;
    public final JSONArray banners;

    public BannerClickListener(BannerCallback callbackHolder, JSONArray banners) {

        this.callbackHolder = callbackHolder;
        this.banners = banners;

    }

    /**
     * 点击轮播图：打开该图对应的帖子
     */
    @Override
    public void onBannerClick(int position) {
        try {
            JSONObject jsonObject = banners.getJSONObject(position);
            // isNull is true both for an absent key and for an explicit JSON null.
            if (!jsonObject.isNull("topic_id")) {
                Intent intent = new Intent(callbackHolder.fragment.context, TopicContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("topicId", jsonObject.getInt("topic_id"));
                intent.putExtras(bundle);
                callbackHolder.fragment.startActivity(intent);
            } else {
                Toast.makeText(callbackHolder.fragment.context, "空空如也~", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(callbackHolder.fragment.context, "出现异常~", Toast.LENGTH_SHORT).show();
        }
    }

}
