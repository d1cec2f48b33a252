/*
 * Turns one page of the favorites post list into adapter rows, picking a text row, a one-image row
 * or a three-image row from each post's image count. Once rows are added, it marks the activity as
 * loaded, records the page state and tells the list view whether more pages follow. A code of 0, a
 * JSON error or a network error puts the list into its failed state instead.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.ShoucangActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class FavoriteListCallback implements ResultCallback
{
    public final ShoucangActivity activity;

    public FavoriteListCallback(ShoucangActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(String str) {
        ResponseLogger.log(str, "帖子列表");
        try {
            JSONObject json = new JSONObject(str);
            // A code of 0 shows the server's msg and fails the load. Any other value counts as
            // success and goes on to the page checks.
            if (json.getInt("code") == 0) {
                Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                activity.listView.loadFailed();
            } else if (json.getInt("pages") != 0 && json.getInt("now") <= json.getInt("pages")) {
                // This is reached only when pages is nonzero and now is at most pages. With pages
                // 0, or with now 4 and pages 3, the outer else ends the list with noMoreData.
                JSONArray data = json.getJSONArray("data");
                if (data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        JSONArray imageList = item.getJSONArray("image_list");
                        // The row kind follows the image count. 0 images gives a text row. 1 or 2
                        // give a one-image row that uses only the first URL. 3 or more give a
                        // three-image row with the first three URLs, and the rest are ignored. The
                        // last argument is 1, 2 or 3 to match.
                        if (imageList.length() == 0) {
                            activity.adapter.addTextItem(item.getInt("id"), item.getString("title"),
                                    item.getString("content"), item.getString("username"),
                                    item.getString("released_at"), item.getInt("browser_count"),
                                    item.getInt("comment_count"), item.getBoolean("is_new"),
                                    item.getBoolean("nice_topic"), item.getBoolean("is_hot"), 1);
                        } else if (imageList.length() < 3) {
                            activity.adapter.addOneImageItem(item.getInt("id"), item.getString("title"),
                                    item.getString("content"), item.getString("username"),
                                    item.getString("released_at"), item.getInt("browser_count"),
                                    item.getInt("comment_count"),
                                    imageList.getString(0), item.getBoolean("is_new"),
                                    item.getBoolean("nice_topic"), item.getBoolean("is_hot"), 2);
                        } else if (imageList.length() >= 3) {
                            activity.adapter.addThreeImageItem(item.getInt("id"), item.getString("title"),
                                    item.getString("content"), item.getString("username"),
                                    item.getString("released_at"), item.getInt("browser_count"),
                                    item.getInt("comment_count"), imageList.getString(0),
                                    imageList.getString(1), imageList.getString(2),
                                    item.getBoolean("is_new"), item.getBoolean("nice_topic"),
                                    item.getBoolean("is_hot"), 3);
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                    // isLoading, currentPage and totalPages are set only when the page had rows,
                    // so an empty, failed or malformed response leaves them as they were.
                    activity.isLoading = true;
                    activity.currentPage = 1;
                    activity.totalPages = json.getInt("pages");
                    // With now 2 and pages 3, the list is told that more can load. With now 3 and
                    // pages 3, it shows no more data.
                    if (json.getInt("now") != json.getInt("pages")) {
                        activity.listView.loadComplete();
                    } else {
                        activity.listView.noMoreData();
                    }
                } else {
                    // An empty data array ends the list even when pages says more pages exist.
                    activity.listView.noMoreData();
                }
            } else {
                activity.listView.noMoreData();
            }
        } catch (JSONException e) {
            // A post missing any key stops the loop. Posts added before it stay in the adapter,
            // and the list is notified of them.
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.listView.loadFailed();
        }
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        activity.listView.loadFailed();
    }
}
