/*
 * Handles the first page of a user's topics, asked for by UserTopicListListener, and fills the
 * TieziActivity adapter. A reply with rows starts paging by setting isLoading, currentPage and
 * totalPages on the activity; the listener then switches from page-1 requests to currentPage+1
 * requests. Every other outcome leaves isLoading unchanged, so while it is still false the next
 * load asks for page 1 again.
 */
package app.community.callback;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class UserTopicRefreshCallback implements ResultCallback {
    public final UserTopicListListener listener;

    public UserTopicRefreshCallback(UserTopicListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String responseBody) {
        ResponseLogger.log(responseBody, "");
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt("code") == 0) {
                // A code of 0 shows the server's msg and puts the footer in its failed state, so
                // page 1 can be retried.
                Toast.makeText(this.listener.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                this.listener.activity.listView.loadFailed();
            } else if (json.getInt("pages") == 0 || json.getInt("now") > json.getInt("pages")) {
                // A pages value of 0, or a now value past pages (e.g. 3 of 2), means the user has
                // nothing to list.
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
                    JSONArray imgArray = obj.getJSONArray("image_list");
                    // The layout follows the image count. 0 images gives a text row, 1 or 2 give
                    // one image, and 3 or more give the first three. The last argument carries the
                    // layout as 1, 2 or 3.
                    if (imgArray.length() == 0) {
                        this.listener.activity.adapter.addTextItem(obj.getInt("id"), obj.getString("title"), obj.getString("content"), obj.getString("username"), obj.getString("released_at"), obj.getInt("browser_count"), obj.getInt("comment_count"), obj.getBoolean("is_new"), obj.getBoolean("nice_topic"), obj.getBoolean("is_hot"), 1);
                    } else if (imgArray.length() < 3) {
                        this.listener.activity.adapter.addOneImageItem(obj.getInt("id"), obj.getString("title"), obj.getString("content"), obj.getString("username"), obj.getString("released_at"), obj.getInt("browser_count"), obj.getInt("comment_count"), imgArray.getString(0), obj.getBoolean("is_new"), obj.getBoolean("nice_topic"), obj.getBoolean("is_hot"), 2);
                    } else if (imgArray.length() >= 3) {
                        this.listener.activity.adapter.addThreeImageItem(obj.getInt("id"), obj.getString("title"), obj.getString("content"), obj.getString("username"), obj.getString("released_at"), obj.getInt("browser_count"), obj.getInt("comment_count"), imgArray.getString(0), imgArray.getString(1), imgArray.getString(2), obj.getBoolean("is_new"), obj.getBoolean("nice_topic"), obj.getBoolean("is_hot"), 3);
                    }
                }
                this.listener.activity.adapter.notifyDataSetChanged();

                // These fields are set only after rows are in. With totalPages at 4, the listener
                // then asks for pages 2, 3 and 4 and no more.
                this.listener.activity.isLoading = true;
                this.listener.activity.currentPage = 1;
                this.listener.activity.totalPages = json.getInt("pages");

                // Page 1 of 4 leaves the footer ready for page 2, while page 1 of 1 shows the end.
                if (json.getInt("now") != json.getInt("pages")) {
                    this.listener.activity.listView.loadComplete();
                } else {
                    this.listener.activity.listView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Rows parsed before the bad field stay and are shown, and paging is not started.
            this.listener.activity.adapter.notifyDataSetChanged();
            this.listener.activity.listView.loadFailed();
        }
    }

    @Override
    public void onError(String error) {
        // A transport error leaves isLoading as it was, so the next load asks for page 1 again.
        Toast.makeText(this.listener.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        this.listener.activity.listView.loadFailed();
    }
}
