/*
 * Handles a first-page response of the group app list. Each data row is passed to
 * appAdapter.addItem, then the fragment's loaded, currentPage and totalPages fields are set, which
 * AppListRefreshListener reads to choose later requests. The bottom list view is told loadFailed
 * on code 0, a parse error or a network error. It is told noMoreData when there is nothing more to
 * load and loadComplete otherwise.
 */
package app.community.fragment;

import android.widget.Toast;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListCallback implements ResultCallback {

    public final AppListFragment fragment;

    public AppListCallback(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String json) {
        ResponseLogger.log(json, "");
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getInt("code") == 0) {
                Toast.makeText(fragment.context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                fragment.appListView.loadFailed();
                return;
            }
            // Either condition stops paging before any row is added, and the paging fields stay as
            // they were.
            if (obj.getInt("pages") == 0 || obj.getInt("now") > obj.getInt("pages")) {
                fragment.appListView.noMoreData();
                return;
            }
            JSONArray data = obj.getJSONArray("data");
            if (data.length() == 0) {
                fragment.appListView.noMoreData();
                return;
            }
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                fragment.appAdapter.addItem(
                        item.getInt("id"),
                        item.getString("icon"),
                        item.getString("name"),
                        item.getString("size"),
                        ""
                );
            }
            fragment.appAdapter.notifyDataSetChanged();
            fragment.loaded = true;
            // Fixed at 1 rather than read from now.
            fragment.currentPage = 1;
            fragment.totalPages = obj.getInt("pages");
            // For example, now=1 with pages=3 leaves loading open, and now=3 with pages=3 marks
            // the end.
            if (obj.getInt("now") != obj.getInt("pages")) {
                fragment.appListView.loadComplete();
            } else {
                fragment.appListView.noMoreData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.appAdapter.notifyDataSetChanged();
            fragment.appListView.loadFailed();
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        fragment.appListView.loadFailed();
    }
}
