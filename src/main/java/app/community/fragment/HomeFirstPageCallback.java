/*
 * Parses the JSON reply to the page-1 list request that HomeFragment sends when its view is
 * created, and writes the result into that fragment's shared list state. A code of 0 is a
 * server-side failure, and its msg is shown as a toast. Any other code is read as a page with
 * pages, now and data fields. A parsed page fills the adapter and sets loaded, currentPage and
 * totalPages, which HomeLoadMoreListener later reads to pick the next request.
 */
package app.community.fragment;

import android.widget.Toast;

import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFirstPageCallback implements ResultCallback {

    public final HomeFragment fragment;

    public HomeFirstPageCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject object = new JSONObject(content);
            if (object.getInt("code") == 0) {
                Toast.makeText(fragment.context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                fragment.listView.loadFailed();
            } else {
                // A pages of 0 or a now past pages ends the list without setting loaded, so the
                // next load-more from HomeLoadMoreListener asks for page 1 again through
                // HomeRefreshCallback.
                if (object.getInt("pages") == 0 || object.getInt("now") > object.getInt("pages")) {
                    fragment.listView.noMoreData();
                    return;
                }
                JSONArray array = object.getJSONArray("data");
                if (array.length() == 0) {
                    fragment.listView.noMoreData();
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    fragment.adapter.addItem(
                            item.getInt("id"),
                            item.getString("icon"),
                            item.getString("name"),
                            item.getString("size"),
                            item.getString("tag")
                    );
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.loaded = true;
                // currentPage is set to 1 whatever now says, so the next load-more asks for page
                // 2. Example: pages 3 and now 1 store totalPages 3 and call loadComplete; pages 1
                // and now 1 call noMoreData.
                fragment.currentPage = 1;
                fragment.totalPages = object.getInt("pages");
                if (object.getInt("now") != object.getInt("pages")) {
                    fragment.listView.loadComplete();
                } else {
                    fragment.listView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error can occur partway through data, after some rows have already gone to
            // addItem; notifying shows those rows before the list is marked failed.
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.loadFailed();
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        fragment.listView.loadFailed();
    }

}
