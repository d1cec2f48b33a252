/*
 * Handles a page-1 reply that HomeLoadMoreListener requests when a load-more fires while
 * HomeFragment.loaded is still false, for example after the first page-1 reply failed or came back
 * empty. It does the same parsing and state updates as the first-page callback, reaching the
 * fragment through the listener. Code 0 shows msg and fails the load; otherwise rows go to the
 * adapter and loaded, currentPage and totalPages are set.
 */
package app.community.fragment;

import android.widget.Toast;

import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRefreshCallback implements ResultCallback {

    public final HomeLoadMoreListener listener;

    public HomeRefreshCallback(HomeLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject object = new JSONObject(content);
            if (object.getInt("code") == 0) {
                Toast.makeText(listener.fragment.context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                listener.fragment.listView.loadFailed();
            } else {
                // Returning here keeps loaded false, so each later load-more retries page 1
                // through this callback.
                if (object.getInt("pages") == 0 || object.getInt("now") > object.getInt("pages")) {
                    listener.fragment.listView.noMoreData();
                    return;
                }
                JSONArray array = object.getJSONArray("data");
                if (array.length() == 0) {
                    listener.fragment.listView.noMoreData();
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    listener.fragment.adapter.addItem(
                            item.getInt("id"),
                            item.getString("icon"),
                            item.getString("name"),
                            item.getString("size"),
                            item.getString("tag")
                            );
                }
                listener.fragment.adapter.notifyDataSetChanged();
                // Setting loaded switches later load-more calls to next-page requests handled by
                // HomeLoadMoreCallback; currentPage 1 makes the first of those ask for page 2.
                listener.fragment.loaded = true;
                listener.fragment.currentPage = 1;
                listener.fragment.totalPages = object.getInt("pages");
                if (object.getInt("now") != object.getInt("pages")) {
                    listener.fragment.listView.loadComplete();
                } else {
                    listener.fragment.listView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Rows passed to addItem before a parse error are still shown, and loaded stays false,
            // so the next load-more retries page 1.
            listener.fragment.adapter.notifyDataSetChanged();
            listener.fragment.listView.loadFailed();
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(listener.fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        listener.fragment.listView.loadFailed();
    }

}
