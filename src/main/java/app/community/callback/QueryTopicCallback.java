/*
 * Renders topic search results into the activity's topicAdapter, choosing one of three row layouts
 * for each topic from how many images it has. On a non-empty success the loading panel is hidden,
 * and topicList is shown and at once marked as having no more data, so search results arrive in a
 * single batch with no paging. An empty result, a code other than 1, a network error and malformed
 * JSON each hide the progress bar and leave a different message in the tips text.
 */
package app.community.callback;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.QueryTopicActivity;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTopicCallback implements ResultCallback {

    public final QueryTopicActivity activity;

    public QueryTopicCallback(QueryTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // A network error keeps the loading panel but stops the spinner and shows a failure text.
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.topic_progress);
        progressBar.setVisibility(View.GONE);
        TextView textView = (TextView) activity.findViewById(R.id.topic_progress_tips);
        textView.setText("搜索失败");
    }

    @Override
    public void onSuccess(String string) {
        ResponseLogger.log(string, "");
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Unlike the app search, only code 1 counts as success here; any other code falls
            // through to the msg branch.
            if (jsonObject.getInt("code") == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // image_list must be present even for text-only topics, because
                        // getJSONArray throws when it is missing.
                        JSONArray array = object.getJSONArray("image_list");
                        // The last argument is the item view type: 1 = no image, 2 = one image, 3 = three images
                        if (array.length() == 0) {
                            activity.topicAdapter.addTextItem(object.getInt("id"), object.getString("title"),
                                    object.getString("content"), object.getString("username"),
                                    object.getString("released_at"), object.getInt("browser_count"),
                                    object.getInt("comment_count"), object.getBoolean("is_new"), object.getBoolean("nice_topic"),
                                    object.getBoolean("is_hot"), 1);
                        } else if (array.length() < 3) {
                            // One or two images both use the single-image row with only the first
                            // URL. For example, a topic with two images shows just image 0.
                            activity.topicAdapter.addOneImageItem(object.getInt("id"), object.getString("title"),
                                    object.getString("content"), object.getString("username"),
                                    object.getString("released_at"), object.getInt("browser_count"),
                                    object.getInt("comment_count"), array.getString(0),
                                    object.getBoolean("is_new"), object.getBoolean("nice_topic"),
                                    object.getBoolean("is_hot"), 2);
                        } else if (array.length() >= 3) {
                            // Three or more images use the first three URLs and ignore the rest,
                            // so a topic with five images shows images 0 to 2.
                            activity.topicAdapter.addThreeImageItem(object.getInt("id"), object.getString("title"),
                                    object.getString("content"), object.getString("username"),
                                    object.getString("released_at"), object.getInt("browser_count"),
                                    object.getInt("comment_count"), array.getString(0),
                                    array.getString(1), array.getString(2), object.getBoolean("is_new"),
                                    object.getBoolean("nice_topic"), object.getBoolean("is_hot"), 3);
                        }
                    }
                    activity.topicAdapter.notifyDataSetChanged();
                    View loadingView = activity.findViewById(R.id.topic_loading);
                    loadingView.setVisibility(View.GONE);
                    activity.topicList.setVisibility(View.VISIBLE);
                    // Marking the list done right after showing it keeps the bottom-refresh footer
                    // from offering another page of search results.
                    activity.topicList.noMoreData();
                } else {
                    ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.topic_progress);
                    progressBar.setVisibility(View.GONE);
                    TextView textView = (TextView) activity.findViewById(R.id.topic_progress_tips);
                    textView.setText("没有搜索到相关帖子");
                }
            } else {
                // The tips text ends up holding the server's msg, so the user sees the server's
                // reason.
                ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.topic_progress);
                progressBar.setVisibility(View.GONE);
                TextView textView = (TextView) activity.findViewById(R.id.topic_progress_tips);
                textView.setText("搜索失败");
                textView.setText(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Rows added before the failing entry are refreshed into the adapter, but topicList
            // stays hidden behind the loading panel.
            activity.topicAdapter.notifyDataSetChanged();
            ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.topic_progress);
            progressBar.setVisibility(View.GONE);
            TextView textView = (TextView) activity.findViewById(R.id.topic_progress_tips);
            textView.setText("搜索异常");
        }
    }

}
