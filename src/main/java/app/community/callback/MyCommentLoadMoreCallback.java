/*
 * Parses a later page of the user's comments, asked for by MyCommentListListener, and appends each
 * comment to the HuifuActivity adapter. A reply with code 0, with zero pages or a page past the
 * end, or with an empty data array changes no counters. Only a page with rows advances pageIndex,
 * and the listener uses pageIndex to pick the next page to request.
 */
package app.community.callback;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

/**
 * Handles pages after the first of the user's comments. pageIndex is advanced once the page's
 * rows are in, and pageCount is refreshed.
 */
public class MyCommentLoadMoreCallback implements ResultCallback {
    public final MyCommentListListener listener;

    public MyCommentLoadMoreCallback(MyCommentListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String responseBody) {
        ResponseLogger.log(responseBody, "");
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt("code") == 0) {
                Toast.makeText(this.listener.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                this.listener.activity.listView.loadFailed();
            } else if (json.getInt("pages") == 0 || json.getInt("now") > json.getInt("pages")) {
                // A pages value of 0, or a now value past pages (e.g. 5 of 4), ends paging.
                this.listener.activity.listView.noMoreData();
            } else {
                JSONArray jsonArray = json.getJSONArray("data");
                if (jsonArray.length() == 0) {
                    this.listener.activity.listView.noMoreData();
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each row takes the comment's id, content and released_at, plus the id and
                    // title from its nested topic object. A missing topic throws and lands in the
                    // catch.
                    JSONObject obj = jsonArray.getJSONObject(i);
                    this.listener.activity.adapter.addItem(obj.getInt("id"), obj.getJSONObject("topic").getInt("id"), obj.getString("content"), obj.getString("released_at"), obj.getJSONObject("topic").getString("title"));
                }
                this.listener.activity.adapter.notifyDataSetChanged();
                this.listener.activity.pageIndex++;

                this.listener.activity.pageCount = json.getInt("pages");

                // A now value of 2 of 4 keeps the footer open, while 4 of 4 shows the end.
                if (json.getInt("now") != json.getInt("pages")) {
                    this.listener.activity.listView.loadComplete();
                } else {
                    this.listener.activity.listView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Comments added before the bad row stay and are shown, but pageIndex is not advanced.
            this.listener.activity.adapter.notifyDataSetChanged();
            this.listener.activity.listView.loadFailed();
        }
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this.listener.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        // A transport error leaves pageIndex as it was, so the next load asks for the same page.
        this.listener.activity.listView.loadFailed();
    }
}
