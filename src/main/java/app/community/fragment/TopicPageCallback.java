/*
 * Parses a post-list response into the TopicFragment's adapter, following the same rules as
 * TopicListCallback: a code of 0 shows the server's msg and fails the load, pages and now decide
 * whether anything is shown, and each item becomes a text, one-image or three-image row by its
 * image count. After a non-empty page it sets currentPage to 1, stores the total page count, and
 * marks the list complete or out of data. Transport errors and malformed JSON end in loadFailed.
 */
package app.community.fragment;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

/**
 * 帖子列表请求回调
 */

public class TopicPageCallback implements ResultCallback {

    /**
     * The fragment whose adapter, list view and paging fields this callback writes.
     */
    public final TopicFragment topicFragment;

    public TopicPageCallback(TopicFragment topicFragment) {
        this.topicFragment = topicFragment;
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(topicFragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        // Reports the failure to the list view after the toast.
        topicFragment.topicListView.loadFailed();
    }

    @Override
    public void onSuccess(String response) {

        try {
            ResponseLogger.log(response, "");
            JSONObject userObj = new JSONObject(response);

            // A code of 0 is the failure case; any other code is handled as success.
            if (userObj.getInt("code")==0) {
                Toast.makeText(topicFragment.context, userObj.getString("msg"), Toast.LENGTH_SHORT).show();
                topicFragment.topicListView.loadFailed();
            } else {
                // Example: pages 0, or now 4 with pages 3, ends with noMoreData and adds nothing.
                if (userObj.getInt("pages")==0 || userObj.getInt("now")>userObj.getInt("pages")) {
                    topicFragment.topicListView.noMoreData();
                } else {
                    JSONArray listObj = userObj.getJSONArray("data");
                    if (listObj.length()==0) {
                        topicFragment.topicListView.noMoreData();
                    } else {
                        // Items are appended to whatever the adapter already holds; nothing is
                        // cleared first.
                        for (int i=0; i < listObj.length(); i++) {
                            JSONObject dataObj = listObj.getJSONObject(i);
                            // getJSONArray throws if image_list is absent or not an array, which
                            // stops the loop and goes to the catch.
                            JSONArray listimg = dataObj.getJSONArray("image_list");

                            // Example: an item listing 2 images becomes a type 2 row with only its
                            // first image, and one listing 5 becomes a type 3 row with its first
                            // three.
                            if (listimg.length()==0) {
                                topicFragment.topicAdapter.addTextItem(dataObj.getInt("id"),
                                        dataObj.getString("title"),
                                        dataObj.getString("content"),
                                        dataObj.getString("username"),
                                        dataObj.getString("released_at"),
                                        dataObj.getInt("browser_count"),
                                        dataObj.getInt("comment_count"),
                                        dataObj.getBoolean("is_new"),
                                        dataObj.getBoolean("nice_topic"),
                                        dataObj.getBoolean("is_hot"),
                                        1);
                            } else if (listimg.length() < 3) {
                                topicFragment.topicAdapter.addOneImageItem(dataObj.getInt("id"),
                                        dataObj.getString("title"),
                                        dataObj.getString("content"),
                                        dataObj.getString("username"),
                                        dataObj.getString("released_at"),
                                        dataObj.getInt("browser_count"),
                                        dataObj.getInt("comment_count"),
                                        listimg.getString(0),
                                        dataObj.getBoolean("is_new"),
                                        dataObj.getBoolean("nice_topic"),
                                        dataObj.getBoolean("is_hot"),
                                        2);
                            } else if (listimg.length() >= 3) {
                                topicFragment.topicAdapter.addThreeImageItem(dataObj.getInt("id"),
                                        dataObj.getString("title"),
                                        dataObj.getString("content"),
                                        dataObj.getString("username"),
                                        dataObj.getString("released_at"),
                                        dataObj.getInt("browser_count"),
                                        dataObj.getInt("comment_count"),
                                        listimg.getString(0),
                                        listimg.getString(1),
                                        listimg.getString(2),
                                        dataObj.getBoolean("is_new"),
                                        dataObj.getBoolean("nice_topic"),
                                        dataObj.getBoolean("is_hot"),
                                        3);
                            }

                        }

                        // One notify after the loop refreshes the list once for the whole page.
                        topicFragment.topicAdapter.notifyDataSetChanged();
                        topicFragment.hasData = true;
                        topicFragment.currentPage = 1;
                        // totalPages comes straight from the response's pages value.
                        topicFragment.totalPages = userObj.getInt("pages");

                        // Example: now 2 with pages 5 leaves pages to fetch, so loadComplete; now
                        // 5 with pages 5 was the last page, so noMoreData.
                        if (userObj.getInt("now") != userObj.getInt("pages")) {
                            topicFragment.topicListView.loadComplete();
                        } else {
                            topicFragment.topicListView.noMoreData();
                        }

                    }

                }

            }

        } catch (JSONException e) {
            // A malformed response ends in the failed state. Items parsed before the error stay in
            // the adapter, and the list is notified of them.
            e.printStackTrace();
            topicFragment.topicAdapter.notifyDataSetChanged();
            topicFragment.topicListView.loadFailed();
        }
    }
}
