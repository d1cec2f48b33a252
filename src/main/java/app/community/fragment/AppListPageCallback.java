/*
 * Handles the page-1 request that AppListRefreshListener sends while the fragment is not yet
 * loaded. It parses the response, appends each row to appAdapter, and then sets loaded true,
 * currentPage to 1 and totalPages from pages. These are the three fields onLoadMore reads to pick
 * its next request. The bottom list view gets loadFailed, noMoreData or loadComplete under the
 * same checks as the later-page handler.
 */
package app.community.fragment;

import android.widget.Toast;

import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListPageCallback implements ResultCallback {

    public final AppListRefreshListener fragment;

    public AppListPageCallback(AppListRefreshListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Returning here or at the two noMoreData exits leaves loaded false, so the next
            // onLoadMore asks for page 1 again.
            if (obj.getInt("code") == 0) {
                Toast.makeText(fragment.fragment.context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                fragment.fragment.appListView.loadFailed();
                return;
            }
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
            // Once loaded is true, onLoadMore switches to AppListNextPageCallback and sends
            // currentPage + 1.
            fragment.fragment.loaded = true;
            fragment.fragment.currentPage = 1;
            fragment.fragment.totalPages = obj.getInt("pages");
            // With pages=1 and now=1 the list goes straight to noMoreData after its only page.
            if (obj.getInt("now") != obj.getInt("pages")) {
                fragment.fragment.appListView.loadComplete();
            } else {
                fragment.fragment.appListView.noMoreData();
            }
        } catch (JSONException e) {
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
