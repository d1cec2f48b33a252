/*
 * Parses the community ad response and fills the activity grid's adapter with one TagSummary per
 * ad. On code 1 with at most two entries, each entry's topic_id, image and ad_title become a row,
 * and the grid is refreshed once. A parse failure still notifies the adapter so that rows added
 * before it are shown. A network error only shows a toast.
 */
package app.community.fragment;

import android.widget.Toast;

import app.community.adapter.HuodongAdapter;
import app.community.model.TagSummary;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdCallback implements ResultCallback {

    public final ShequFragment fragment;
    public final HuodongAdapter adapter;

    public AdCallback(ShequFragment fragment, HuodongAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(String json) {
        ResponseLogger.log(json, "");
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getInt("code") == 1) {
                JSONArray list = obj.getJSONArray("data");
                // With three or more ads the whole list is skipped, not trimmed to two, and the
                // adapter is not notified.
                if (list.length() <= 2) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject ad = list.getJSONObject(i);
                        adapter.items.add(new TagSummary(
                                ad.getInt("topic_id"),
                                ad.getString("image"),
                                ad.getString("ad_title")
                        ));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
    }
}
