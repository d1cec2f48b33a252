/*
 * Handles the first page of the user's comments, asked for by MyCommentListListener, by filling
 * the HuifuActivity adapter and starting the paging state. Only a page with rows sets isLoading,
 * pageIndex and pageCount. On every other outcome isLoading keeps its value, so while it is still
 * false the listener's next call asks for page 1 again.
 */
package app.community.callback;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class MyCommentRefreshCallback implements ResultCallback {
    public final MyCommentListListener listener;

    public MyCommentRefreshCallback(MyCommentListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String responseBody) {
        ResponseLogger.log(responseBody, "");
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt("code") == 0) {
                Toast.makeText(this.listener.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                // A code of 0 shows the server's msg and puts the footer in its failed state.
                this.listener.activity.listView.loadFailed();
            } else if (json.getInt("pages") == 0 || json.getInt("now") > json.getInt("pages")) {
                this.listener.activity.listView.noMoreData();
            } else {
                JSONArray jsonArray = json.getJSONArray("data");
                if (jsonArray.length() == 0) {
                    // An empty first page ends paging before isLoading is set.
                    this.listener.activity.listView.noMoreData();
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    this.listener.activity.adapter.addItem(obj.getInt("id"), obj.getJSONObject("topic").getInt("id"), obj.getString("content"), obj.getString("released_at"), obj.getJSONObject("topic").getString("title"));
                }
                this.listener.activity.adapter.notifyDataSetChanged();

                // Setting isLoading to true switches the listener from page-1 requests to
                // pageIndex+1 requests. pageIndex 1 records that page 1 is in, and pageCount
                // bounds later requests; with 3 pages, only pages 2 and 3 are asked for.
                this.listener.activity.isLoading = true;
                this.listener.activity.pageIndex = 1;
                this.listener.activity.pageCount = json.getInt("pages");

                // Page 1 of 1 shows the end at once.
                if (json.getInt("now") != json.getInt("pages")) {
                    this.listener.activity.listView.loadComplete();
                } else {
                    this.listener.activity.listView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Rows parsed before the failure stay visible, and paging state is not started.
            this.listener.activity.adapter.notifyDataSetChanged();
            this.listener.activity.listView.loadFailed();
        }
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this.listener.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        this.listener.activity.listView.loadFailed();
    }
}
