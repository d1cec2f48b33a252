/*
 * Parses one page of favorited posts into the adapter of owner.activity and drives the footer
 * state of its listView. A reply passes the code check, then the pages and now range check, then
 * the per-post loop, and every path ends in exactly one of loadFailed, loadComplete or noMoreData.
 * Posts are appended in response order and the adapter is notified once after the loop. The
 * activity's isLoading, currentPage and totalPages are written only when at least one post came
 * back. For example, code 1 with pages 3, now 1 and two posts appends both rows, sets totalPages
 * to 3 and calls loadComplete.
 */
package app.community.callback;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

/**
 * Response handler for the favorites list requested through CollectionListListener. Posts are
 * turned into the same three item kinds as on the first page.
 */
public class CollectionRefreshCallback implements ResultCallback
{
    /**
     * All state this callback changes lives on owner.activity; it keeps no counters of its own.
     */
    public final CollectionListListener owner;

    public CollectionRefreshCallback(CollectionListListener owner) { this.owner = owner; }

    @Override
    public void onSuccess(String str) {
        ResponseLogger.log(str, "");
        try {
            // A body that is not a JSON object throws here and goes to the catch, which notifies
            // the adapter and marks the list failed before any post is added.
            JSONObject json = new JSONObject(str);
            // code 0 is the only failure code checked; the server msg is shown and the list marked
            // failed.
            if (json.getInt("code") == 0) {
                Toast.makeText(owner.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                owner.activity.listView.loadFailed();
            } else if (json.getInt("pages") != 0 && json.getInt("now") <= json.getInt("pages")) {
                JSONArray data = json.getJSONArray("data");
                if (data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // A post with no images is added as a text item. With 1 or 2 images only
                        // the first is passed; with 3 or more, exactly the first three. For
                        // example, 4 images show images 0, 1 and 2.
                        JSONArray imageList = item.getJSONArray("image_list");
                        if (imageList.length() == 0) {
                            // The last argument is 1, 2 or 3 to match the branch that built the
                            // item.
                            owner.activity.adapter.addTextItem(item.getInt("id"), item.getString("title"),
                                    item.getString("content"), item.getString("username"),
                                    item.getString("released_at"), item.getInt("browser_count"),
                                    item.getInt("comment_count"), item.getBoolean("is_new"),
                                    item.getBoolean("nice_topic"), item.getBoolean("is_hot"), 1);
                        } else if (imageList.length() < 3) {
                            owner.activity.adapter.addOneImageItem(item.getInt("id"), item.getString("title"),
                                    item.getString("content"), item.getString("username"),
                                    item.getString("released_at"), item.getInt("browser_count"),
                                    item.getInt("comment_count"), imageList.getString(0),
                                    item.getBoolean("is_new"), item.getBoolean("nice_topic"),
                                    item.getBoolean("is_hot"), 2);
                        } else if (imageList.length() >= 3) {
                            owner.activity.adapter.addThreeImageItem(item.getInt("id"), item.getString("title"),
                                    item.getString("content"), item.getString("username"),
                                    item.getString("released_at"), item.getInt("browser_count"),
                                    item.getInt("comment_count"), imageList.getString(0),
                                    imageList.getString(1), imageList.getString(2),
                                    item.getBoolean("is_new"), item.getBoolean("nice_topic"),
                                    item.getBoolean("is_hot"), 3);
                        }
                    }
                    // A single notification covers the whole batch rather than one per added post.
                    owner.activity.adapter.notifyDataSetChanged();
                    // After a non-empty page this writes isLoading true, currentPage 1 and
                    // totalPages from the response, the same fields the first-page callback
                    // writes.
                    owner.activity.isLoading = true;
                    owner.activity.currentPage = 1;
                    owner.activity.totalPages = json.getInt("pages");
                    // With now 2 of pages 5 loading stays enabled; now 5 of 5 ends it.
                    if (json.getInt("now") != json.getInt("pages")) {
                        owner.activity.listView.loadComplete();
                    } else {
                        owner.activity.listView.noMoreData();
                    }
                } else {
                    // An empty data array ends loading and leaves the paging fields unchanged.
                    owner.activity.listView.noMoreData();
                }
            } else {
                // Reached when pages is 0 or now is past pages; the adapter and the paging fields
                // are left as they were.
                owner.activity.listView.noMoreData();
            }
        } catch (JSONException e) {
            // A post missing any key stops the loop. Posts already added stay in the adapter,
            // and the list is notified of them.
            e.printStackTrace();
            owner.activity.adapter.notifyDataSetChanged();
            owner.activity.listView.loadFailed();
        }
    }

    @Override
    public void onError(String msg) {
        // A transport failure shows the fixed retry toast and marks the list failed; the adapter
        // and paging fields are not touched.
        Toast.makeText(owner.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        owner.activity.listView.loadFailed();
    }
}
