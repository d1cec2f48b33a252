/*
 * Receives a later page of a user's topics, asked for by UserTopicListListener, and appends it to
 * the TieziActivity adapter. The checks run in this order: a code of 0, then a page count of 0 or
 * a page number past it, then an empty data array. Each of these stops with a footer change and no
 * counter update. The counters sit on the activity, where the listener compares them before asking
 * for the next page, so only a page with rows moves paging forward.
 */
package app.community.callback;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

/**
 * Handles pages after the first of a user's topics. currentPage is advanced once the page's rows
 * are in, and totalPages is refreshed.
 */
public class UserTopicLoadMoreCallback implements ResultCallback {
    public final UserTopicListListener listener;

    public UserTopicLoadMoreCallback(UserTopicListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String responseBody) {
        ResponseLogger.log(responseBody, "");
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt("code") == 0) {
                // The server's msg explains the refusal, and the failed footer lets the user try
                // the same page again.
                Toast.makeText(this.listener.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                this.listener.activity.listView.loadFailed();
            } else if (json.getInt("pages") == 0 || json.getInt("now") > json.getInt("pages")) {
                // A pages value of 0, or a now value past pages (e.g. 6 of 5), ends paging with
                // currentPage unchanged.
                this.listener.activity.listView.noMoreData();
            } else {
                JSONArray jsonArray = json.getJSONArray("data");
                if (jsonArray.length() == 0) {
                    this.listener.activity.listView.noMoreData();
                    // Returning here skips both the notify and the page advance.
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    JSONArray imgArray = obj.getJSONArray("image_list");
                    // The image count picks the row layout. None gives a text row, one or two give
                    // a row with the first image, and three or more give a row with the first
                    // three. The last argument names the layout as 1, 2 or 3.
                    if (imgArray.length() == 0) {
                        this.listener.activity.adapter.addTextItem(obj.getInt("id"), obj.getString("title"), obj.getString("content"), obj.getString("username"), obj.getString("released_at"), obj.getInt("browser_count"), obj.getInt("comment_count"), obj.getBoolean("is_new"), obj.getBoolean("nice_topic"), obj.getBoolean("is_hot"), 1);
                    } else if (imgArray.length() < 3) {
                        this.listener.activity.adapter.addOneImageItem(obj.getInt("id"), obj.getString("title"), obj.getString("content"), obj.getString("username"), obj.getString("released_at"), obj.getInt("browser_count"), obj.getInt("comment_count"), imgArray.getString(0), obj.getBoolean("is_new"), obj.getBoolean("nice_topic"), obj.getBoolean("is_hot"), 2);
                    } else if (imgArray.length() >= 3) {
                        this.listener.activity.adapter.addThreeImageItem(obj.getInt("id"), obj.getString("title"), obj.getString("content"), obj.getString("username"), obj.getString("released_at"), obj.getInt("browser_count"), obj.getInt("comment_count"), imgArray.getString(0), imgArray.getString(1), imgArray.getString(2), obj.getBoolean("is_new"), obj.getBoolean("nice_topic"), obj.getBoolean("is_hot"), 3);
                    }
                }
                this.listener.activity.adapter.notifyDataSetChanged();
                this.listener.activity.currentPage++;

                // totalPages is refreshed from each reply, so the listener stops at the server's
                // latest count.
                this.listener.activity.totalPages = json.getInt("pages");

                // A now value of 2 of 5 keeps the footer open, while 5 of 5 shows the end.
                if (json.getInt("now") != json.getInt("pages")) {
                    this.listener.activity.listView.loadComplete();
                } else {
                    this.listener.activity.listView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or mistyped field lands here. Rows added before it stay and this notify
            // shows them, but currentPage is not advanced.
            this.listener.activity.adapter.notifyDataSetChanged();
            this.listener.activity.listView.loadFailed();
        }
    }

    @Override
    public void onError(String error) {
        // A transport error shows a fixed retry message and keeps currentPage, so the next load
        // asks for the same page.
        Toast.makeText(this.listener.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        this.listener.activity.listView.loadFailed();
    }
}
