/*
 * Handles the reply to a request for a further page of topics in TopicFragment. It appends posts
 * to topicAdapter, one row per post with its type chosen by image count, and keeps the fragment's
 * currentPage and totalPages in step with the server. Every path ends in one call on
 * topicListView: loadFailed for code 0, transport errors or parse failures; noMoreData when the
 * range check fails, the data is empty or the last page arrived; and loadComplete otherwise. For
 * example, with currentPage 1, a reply with now 2, pages 3 and five posts appends five rows, makes
 * currentPage 2 and totalPages 3, and calls loadComplete.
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

public class TopicLoadMoreCallback implements ResultCallback {

    /**
     * Parses like TopicListCallback, but on success it leaves hasData unchanged, advances
     * currentPage by one and updates totalPages.
     */
    public final TopicFragment topicFragment;

    /**
     * Holds only the fragment; all the paging state this callback changes lives there.
     */
    public TopicLoadMoreCallback(TopicFragment topicFragment) {
        this.topicFragment = topicFragment;
    }

    @Override
    public void onError(String msg) {

        // onError leaves existing rows in place and shows the fixed message with the failed state.
        Toast.makeText(topicFragment.context, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        topicFragment.topicListView.loadFailed();

    }

    @Override
    public void onSuccess(String response) {

    try {

        // Logged with an empty label before parsing, so unparsable bodies are still passed on.
        ResponseLogger.log(response, "");
        // A body that is not a JSON object throws here and ends in the catch before any row is
        // added.
        JSONObject userObj= new JSONObject(response);

        // code 0 is a server-side failure, and its msg goes to the user as is.
        if (userObj.getInt("code")==0) {

            Toast.makeText(topicFragment.context, userObj.getString("msg"), Toast.LENGTH_SHORT).show();
            topicFragment.topicListView.loadFailed();

        } else {

            // pages of 0, or now past pages, ends the list without touching data.
            if (userObj.getInt("pages")==0 || userObj.getInt("now")>userObj.getInt("pages")) {

                // Neither currentPage nor totalPages changes on this path.
                topicFragment.topicListView.noMoreData();

            } else {

                // data is read only after the range check passes; a reply that lacks the data key
                // goes to the catch.
                JSONArray listObj = userObj.getJSONArray("data");

                // An empty data array also ends the list, whatever pages says.
                if (listObj.length()==0) {

                    topicFragment.topicListView.noMoreData();

                } else {

                    // The loop calls the adapter's add methods directly, and nothing reaches the
                    // screen until the single notify after it.
                    for (int i=0;i<listObj.length();i++) {
                        JSONObject dataObj = listObj.getJSONObject(i);
                        JSONArray listimg = dataObj.getJSONArray("image_list");

                        // 0 images gives type 1, 1 or 2 give type 2 using only the first URL, and
                        // 3 or more give type 3 using the first three.
                        if (listimg.length()==0) {

                            // The trailing 1, 2 and 3 in the three calls are the row types, kept
                            // in step with the add method each branch uses.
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

                    // Rows are added after any existing ones, and the list is notified once for
                    // the whole batch.
                    topicFragment.topicAdapter.notifyDataSetChanged();
                    // currentPage goes up by one for each non-empty reply and is never set from
                    // now, so it counts the pages received rather than copying the server's page
                    // number.
                    topicFragment.currentPage++;
                    // totalPages follows the response.
                    topicFragment.totalPages = userObj.getInt("pages");

                    // With now=1 and pages=4, loading simply finishes. When now equals pages, no
                    // more data is shown.
                    if (userObj.getInt("now")!=userObj.getInt("pages")) {

                        topicFragment.topicListView.loadComplete();

                    } else {

                        topicFragment.topicListView.noMoreData();

                    }

                }

            }

        }

        } catch (JSONException e) {

            // Any missing or mistyped field fails the whole response. Rows added before the bad
            // item remain, and the list is notified of them.
            e.printStackTrace();
            topicFragment.topicAdapter.notifyDataSetChanged();
            topicFragment.topicListView.loadFailed();

        }

    }

}
