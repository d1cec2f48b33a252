/*
 * Handles follow-up pages of the group app list requested by AppListRefreshListener, reaching the
 * fragment through that listener's fragment field. On code 0 it shows the server msg and calls
 * loadFailed. On zero pages, now beyond pages, or empty data it calls noMoreData. Otherwise it
 * appends the rows, advances currentPage by one and refreshes totalPages. It then calls
 * loadComplete, or noMoreData when now equals pages. Parse and network failures call loadFailed.
 */
package app.community.fragment;

import android.widget.Toast;

import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles pages after the first; currentPage is advanced once the page's rows are in.
 */
public class AppListNextPageCallback implements ResultCallback {

    public final AppListRefreshListener fragment;

    public AppListNextPageCallback(AppListRefreshListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getInt("code") == 0) {
                Toast.makeText(fragment.fragment.context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                fragment.fragment.appListView.loadFailed();
                return;
            }
            // Returns before currentPage moves, so an out-of-range page never advances the
            // counter.
            if (obj.getInt("pages") == 0 || obj.getInt("now") > obj.getInt("pages")) {
                fragment.fragment.appListView.noMoreData();
                return;
            }
            JSONArray data = obj.getJSONArray("data");
            if (data.length() == 0) {
                fragment.fragment.appListView.noMoreData();
                return;
            }
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                fragment.fragment.appAdapter.addItem(
                        item.getInt("id"),
                        item.getString("icon"),
                        item.getString("name"),
                        item.getString("size"),
                        ""
                );
            }
            fragment.fragment.appAdapter.notifyDataSetChanged();
            // Incremented rather than read from now: after page 3 of 5 arrives, 2 becomes 3, and
            // the next onLoadMore asks for page 4.
            fragment.fragment.currentPage++;
            // totalPages is refreshed; loaded stays as set earlier.
            fragment.fragment.totalPages = obj.getInt("pages");
            if (obj.getInt("now") != obj.getInt("pages")) {
                fragment.fragment.appListView.loadComplete();
            } else {
                fragment.fragment.appListView.noMoreData();
            }
        } catch (JSONException e) {
            // Rows appended before the failure stay and are shown, and currentPage is not
            // advanced.
            e.printStackTrace();
            fragment.fragment.appAdapter.notifyDataSetChanged();
            fragment.fragment.appListView.loadFailed();
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(fragment.fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        fragment.fragment.appListView.loadFailed();
    }
}
