/*
 * Fills the community plate grid. On code 1, each data entry's id, icon, name and count become an
 * ImageSummary in the PlateAdapter, and the grid is refreshed once after the loop. A response with
 * any other code adds nothing and shows nothing. A parse failure shows a plate-loading toast, and
 * a network error shows a generic server toast.
 */
package app.community.fragment;

import android.widget.Toast;

import app.community.adapter.PlateAdapter;
import app.community.model.ImageSummary;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListCallback implements ResultCallback {

    public final ShequFragment fragment;
    public final PlateAdapter adapter;

    public CategoryListCallback(ShequFragment fragment, PlateAdapter adapter) {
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
                // Unlike AdCallback, there is no limit on the number of entries taken.
                int i = 0;
                while (i < list.length()) {
                    JSONObject cat = list.getJSONObject(i);
                    // count is read with getString, so a numeric JSON value is taken as its text.
                    adapter.items.add(new ImageSummary(
                            cat.getInt("id"),
                            cat.getString("icon"),
                            cat.getString("name"),
                            cat.getString("count")
                    ));
                    i++;
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A parse error mid-loop keeps the items already added, and the grid is notified of them.
            e.printStackTrace();
            adapter.notifyDataSetChanged();
            Toast.makeText(fragment.context, "社区板块加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
    }
}
