/*
 * Handles a first-page reply of topics for TieziActivity, taking the activity directly rather than
 * through a listener. Each topic becomes a text, one-image or three-image row. Paging then starts
 * by setting isLoading, currentPage and totalPages on the activity, the fields that
 * UserTopicListListener reads to request later pages. Error codes, empty results and parse
 * failures leave those fields as they were and put the footer in its failed or finished state.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.TieziActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class TopicListRefreshCallback implements ResultCallback {
    public final TieziActivity activity;

    public TopicListRefreshCallback(TieziActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseBody) {
        ResponseLogger.log(responseBody, "帖子列表");
        try {
            JSONObject json = new JSONObject(responseBody);
            // A code of 0 means the server refused the request, so its msg is shown and the footer
            // offers a retry.
            if (json.getInt("code") == 0) {
                Toast.makeText(this.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                this.activity.listView.loadFailed();
            } else if (json.getInt("pages") == 0 || json.getInt("now") > json.getInt("pages")) {
                // A pages value of 0, or a now value above pages (e.g. 2 of 1), leaves nothing to
                // show.
                this.activity.listView.noMoreData();
            } else {
                JSONArray jsonArray = json.getJSONArray("data");
                if (jsonArray.length() == 0) {
                    this.activity.listView.noMoreData();
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    JSONArray imgArray = obj.getJSONArray("image_list");
                    // The image count picks the layout. 0 images gives a text row, 1 or 2 give a
                    // row with the first image, and 3 or more give a row with the first three. The
                    // last argument carries the layout as 1, 2 or 3.
                    if (imgArray.length() == 0) {
                        this.activity.adapter.addTextItem(obj.getInt("id"), obj.getString("title"), obj.getString("content"), obj.getString("username"), obj.getString("released_at"), obj.getInt("browser_count"), obj.getInt("comment_count"), obj.getBoolean("is_new"), obj.getBoolean("nice_topic"), obj.getBoolean("is_hot"), 1);
                    } else if (imgArray.length() < 3) {
                        this.activity.adapter.addOneImageItem(obj.getInt("id"), obj.getString("title"), obj.getString("content"), obj.getString("username"), obj.getString("released_at"), obj.getInt("browser_count"), obj.getInt("comment_count"), imgArray.getString(0), obj.getBoolean("is_new"), obj.getBoolean("nice_topic"), obj.getBoolean("is_hot"), 2);
                    } else if (imgArray.length() >= 3) {
                        this.activity.adapter.addThreeImageItem(obj.getInt("id"), obj.getString("title"), obj.getString("content"), obj.getString("username"), obj.getString("released_at"), obj.getInt("browser_count"), obj.getInt("comment_count"), imgArray.getString(0), imgArray.getString(1), imgArray.getString(2), obj.getBoolean("is_new"), obj.getBoolean("nice_topic"), obj.getBoolean("is_hot"), 3);
                    }
                }
                this.activity.adapter.notifyDataSetChanged();

                // These are set only after rows are in, so a failed first page is asked for again
                // on the next load.
                this.activity.isLoading = true;
                this.activity.currentPage = 1;
                this.activity.totalPages = json.getInt("pages");

                // Page 1 of 3 leaves the footer ready for page 2, while page 1 of 1 shows the end.
                if (json.getInt("now") != json.getInt("pages")) {
                    this.activity.listView.loadComplete();
                } else {
                    this.activity.listView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Rows added before a bad field stay and are shown, while the paging fields stay
            // unset.
            this.activity.adapter.notifyDataSetChanged();
            this.activity.listView.loadFailed();
        }
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        // A transport error leaves isLoading as it was.
        this.activity.listView.loadFailed();
    }
}
