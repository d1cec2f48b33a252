/*
 * Consumes one page of the notice list requested by NoticeListFragment. Each entry's user avatar
 * and username, plus its content and release time, become an ArticleSummary appended to the
 * fragment's adapter. The fragment's BottomRefreshListView is then told whether loading failed,
 * completed with more to come, or has no more data. Code 0 and JSON errors mark the load as
 * failed, while zero pages or a page number past the last one end paging.
 */
package app.community.fragment;

import android.widget.Toast;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;
import app.community.model.ArticleSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListCallback implements ResultCallback {
    public final NoticeListFragment fragment;

    public NoticeListCallback(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String result) {
        Toast.makeText(fragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        fragment.listView.loadFailed();
    }

    @Override
    public void onSuccess(String result) {
        ResponseLogger.log(result, "");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            // Code 0 is a refusal: its msg is shown and no items are added.
            if (jsonObject.getInt("code") == 0) {
                Toast.makeText(fragment.context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                fragment.listView.loadFailed();
            } else {
                // Example: pages 0, or pages 3 with now 4, stops here before data is read, so
                // nothing is appended.
                if (jsonObject.getInt("pages") == 0 || jsonObject.getInt("now") > jsonObject.getInt("pages")) {
                    fragment.listView.noMoreData();
                    return;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() == 0) {
                    fragment.listView.noMoreData();
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject article = jsonArray.getJSONObject(i);
                    JSONObject user = article.getJSONObject("user");
                    fragment.adapter.messages.add(new ArticleSummary(
                            user.getString("avatar"),
                            user.getString("username"),
                            article.getString("content"),
                            article.getString("released_at")
                    ));
                }
                fragment.adapter.notifyDataSetChanged();
                // With now 2 of pages 3 the list can load again; with now 3 of 3 it is told there
                // is no more data.
                if (jsonObject.getInt("now") != jsonObject.getInt("pages")) {
                    fragment.listView.loadComplete();
                } else {
                    fragment.listView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Entries added before the malformed one stay in the adapter, so it is refreshed
            // before the failure is reported.
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.loadFailed();
        }
    }
}
