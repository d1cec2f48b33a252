/*
 * Handles the response to the first-page request of a TopicFragment's post list. A code of 0 shows
 * the server's msg and marks the load failed; otherwise pages and now decide whether there is
 * anything to show, and each item in data is added to the adapter as a text, one-image or
 * three-image row according to how many images it lists. After adding, it records page 1 and the
 * total page count on the fragment and tells the list whether more pages remain. Transport errors
 * and malformed JSON both end in loadFailed.
 */
package app.community.fragment;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

/**
 * 帖子列表加载回调
 */
public class TopicListCallback implements ResultCallback {

    public final TopicFragment topicFragment;

    public TopicListCallback(TopicFragment topicFragment) {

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

        ResponseLogger.log(response, "帖子列表");

        JSONObject userObj = new JSONObject(response);

        // A code of 0 is the failure case; any other code is handled as success.
        if (userObj.getInt("code")==0) {

            Toast.makeText(topicFragment.context, userObj.getString("msg"), Toast.LENGTH_SHORT).show();
            topicFragment.topicListView.loadFailed();

        } else {

            // Example: pages 0 means there are no posts, and now 3 with pages 2 means the
            // requested page is past the last one; both end with noMoreData and add nothing.
            if (userObj.getInt("pages")==0 || userObj.getInt("now")>userObj.getInt("pages")) {

                topicFragment.topicListView.noMoreData();

            } else {

                JSONArray listObj = userObj.getJSONArray("data");

                if (listObj.length()==0) {

                    topicFragment.topicListView.noMoreData();

                } else {

                    // A missing or mistyped field in any item throws JSONException. That skips the
                    // remaining items, and items already added stay in the adapter; the catch
                    // below notifies the list of them.
                    for (int i=0;i<listObj.length();i++) {

                        JSONObject dataObj = listObj.getJSONObject(i);
                        JSONArray listimg = dataObj.getJSONArray("image_list");

                        // The row type follows the image count: 0 images gives type 1, 1 or 2
                        // images give type 2 using the first image, and 3 or more give type 3
                        // using the first three; extra images are not used.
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

                    // Marks that items from at least one page reached the adapter.
                    topicFragment.hasData = true;
                    // Set to 1 because this callback answers the page=1 request sent by
                    // loadTopicList.
                    topicFragment.currentPage = 1;
                    topicFragment.totalPages = userObj.getInt("pages");

                    // Example: now 1 with pages 3 leaves pages to fetch, so loadComplete; now 3
                    // with pages 3 was the last page, so noMoreData.
                    if (userObj.getInt("now") != userObj.getInt("pages")) {

                        topicFragment.topicListView.loadComplete();

                    } else {

                        topicFragment.topicListView.noMoreData();

                    }

                }

            }

        }

    } catch (JSONException e) {

        e.printStackTrace();
        topicFragment.topicAdapter.notifyDataSetChanged();
        topicFragment.topicListView.loadFailed();

    }

  }

}
