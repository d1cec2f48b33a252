package app.banner.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.community.client.core.fragment.BannerItemClickListener;

import com.app.huochewang.community.ui.TopicContentActivity;
import com.lzj.gallery.library.views.BannerViewPager;
import com.lzj.gallery.library.views.BannerViewPager$a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner页面点击事件
 */
public class BannerClickListener implements View.OnClickListener {
    /**
     * Holds the adapter and the data index of one banner page. The adapter passes a position
     * already reduced to 0..imageUrls.size()-1.
     */
    public final BannerPagerAdapter adapter;
    public final int position;

    public BannerClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BannerPagerAdapter.ItemListener listener = adapter.listener;
        int index = position;
        // 取出 BannerViewPager 上设置的图片点击监听
        BannerViewPager.c_2 itemClickListener = ((BannerViewPager$a) listener).this$0.q;
        // With no image click listener set on the pager, a click does nothing.
        if (itemClickListener != null) {
            BannerItemClickListener bannerListener = (BannerItemClickListener) itemClickListener;
            try {
                // A bad index or a non-object entry throws JSONException, which the catch below
                // turns into the error toast.
                JSONObject jsonObject = bannerListener.items.getJSONObject(index);
                // A missing key and a JSON null both show the empty toast instead of opening a
                // topic.
                if (!jsonObject.isNull("topic_id")) {
                    Intent intent = new Intent(bannerListener.owner.fragment.Y, TopicContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("topicId", jsonObject.getInt("topic_id"));
                    intent.putExtras(bundle);
                    bannerListener.owner.fragment.a0(intent);
                } else {
                    Toast.makeText(bannerListener.owner.fragment.Y, "空空如也~", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(bannerListener.owner.fragment.Y, "出现异常~", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
