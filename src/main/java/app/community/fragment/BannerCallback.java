/*
 * Handles the banner response: on a nonzero code it appends each item's image address to the
 * caller's banners list, sets up the BannerViewPager to show them, and attaches a
 * BannerClickListener that holds the same JSON array. A code of 0 shows the server's msg as a
 * toast, and transport errors or malformed JSON show fixed toasts. The fragment is used here only
 * for its context.
 */
package app.community.fragment;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lzj.gallery.library.views.BannerViewPager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class BannerCallback implements ResultCallback {
    public final HomeFragment fragment;
    /**
     * Supplied by the caller and only appended to here, never cleared.
     */
    public final List banners; //自定义的图片地址列表
    public final BannerViewPager pager;

    @Override
    public void onError(String msg) {
        Toast.makeText(fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");
        try {

            JSONObject userObj = new JSONObject(response);

            // A code of 0 is the failure case; any other value is handled as success.
            if (userObj.getInt("code") == 0) {
                Toast.makeText(fragment.context, userObj.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                JSONArray listObj = userObj.getJSONArray("data");

                // An empty data array leaves the pager untouched.
                if (listObj.length() != 0) {

                    for (int i = 0; i < listObj.length(); i++) {

                        JSONObject dataObj = listObj.getJSONObject(i);

                        banners.add(dataObj.getString("image"));

                    }

                    pager.initBanner(banners, false);
                    pager.viewPager.setPageMargin(pager.dip2px(20));
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(pager.dip2px(0f), 0, pager.dip2px(0f), 0);
                    pager.viewPager.setLayoutParams(lp);
                    // One indicator point per item in this response.
                    pager.addPoint(listObj.length());
                    pager.addStartTimer(5);
                    pager.lineIndicator.setPadding(0, 0, 0, pager.dip2px(10));
                    pager.pagerAdapter.cornerRadius = 10;
                    pager.addView(pager.layout);
                    // The listener gets the raw JSON array, so a click position indexes the items
                    // in the same order their images were read.
                    pager.bannerListener = new BannerClickListener(this, listObj);

                }

            }

        } catch (JSONException e) {

            e.printStackTrace();
            Toast.makeText(fragment.context, "广告配置加载失败", Toast.LENGTH_SHORT).show();

        }

    }

    public BannerCallback(HomeFragment fragment, List banners, BannerViewPager lookBannerViewPager) {

        this.fragment = fragment;
        this.banners = banners;
        this.pager = lookBannerViewPager;

    }

}
