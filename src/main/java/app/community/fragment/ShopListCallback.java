/*
 * Fills the shop grid from the shop list response. For code 1, each entry becomes a NoticeSummary
 * holding the entry's whole JSON text, its image, name, description and integral with a fixed
 * suffix, and then the adapter is refreshed. Only transport errors show a toast.
 */
package app.community.fragment;

import android.widget.Toast;

import app.community.adapter.ShangAdapter;
import c.b.a.a.callback.ResultCallback;
import app.community.model.NoticeSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListCallback implements ResultCallback {
    public final ShopFragment fragment;
    public final ShangAdapter adapter;

    public ShopListCallback(ShopFragment fragment, ShangAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onError(String result) {
        // Transport failures only show a toast, and the grid keeps whatever it already shows.
        Toast.makeText(fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String result) {
        JSONArray data;
        try {
            JSONObject resp = new JSONObject(result);
            // Codes other than 1 and empty arrays leave the grid unchanged, and a parse error keeps
            // the items read before it. None of them shows a message.
            if (resp.getInt("code") == 1) {
                data = resp.getJSONArray("data");
                if (data.length() == 0) {
                    return;
                }
                for (int i = 0; i < data.length(); i++) {
                    JSONObject shop = data.getJSONObject(i);
                    // The first field is the entry serialized back to JSON text; an integral of
                    // 100 is shown as 100 followed by the suffix.
                    adapter.items.add(new NoticeSummary(
                            shop.toString(), shop.getString("image"), shop.getString("name"), shop.getString("describe"), shop.getString("integral") + " 积分"
                    ));
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        }
    }
}
