/*
 * Handles the reply to a page request that HomeLoadMoreListener sends for currentPage + 1 once the
 * first page is in. It reads the same code, pages, now and data fields as the page-1 callbacks and
 * adds rows to the HomeFragment adapter, which it reaches through the listener. It then updates
 * totalPages and the list's load state, so the next scroll knows whether to ask again.
 */
package app.community.fragment;

import android.widget.Toast;

import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles pages after the first. currentPage is advanced once the page's rows are in.
 */
public class HomeLoadMoreCallback implements ResultCallback {

    public final HomeLoadMoreListener listener;

    public HomeLoadMoreCallback(HomeLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject object = new JSONObject(content);
            if(object.getInt("code") == 0) {
                Toast.makeText(listener.fragment.context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                listener.fragment.listView.loadFailed();
            }else {
                // A pages of 0 or a now past pages ends the list without touching currentPage.
                if(object.getInt("pages") == 0 || object.getInt("now") > object.getInt("pages")) {
                    listener.fragment.listView.noMoreData();
                    return;
                }else {
                    JSONArray array = object.getJSONArray("data");
                    if(array.length() == 0) {
                        listener.fragment.listView.noMoreData();
                        return;
                    }else {
                        for(int i=0; i<array.length(); i++) {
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
                        // Incremented, not set from now. Example: currentPage 1 with pages 3 and
                        // now 2 gives currentPage 2 and loadComplete. The next request is page=3,
                        // whose now of 3 equals pages and calls noMoreData.
                        listener.fragment.currentPage++;
                        listener.fragment.totalPages = object.getInt("pages");
                        if(object.getInt("now") != object.getInt("pages")) {
                            listener.fragment.listView.loadComplete();
                        }else {
                            listener.fragment.listView.noMoreData();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Rows added before a parse error inside the loop are still shown, but currentPage is
            // not advanced, so a later load-more asks for the same page again.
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
