/*
 * Appends one page of topic comments to TopicContentActivity's replyAdapter and reports the
 * outcome to its repliesList. Each row receives the comment's raw JSON, its id, the author's id,
 * avatar and name, the content, previews of up to two replies, the reply count and the release
 * time. After the rows are added, the adapter is notified and the list height is recomputed.
 * loadComplete is reported for code 1 even when the page is empty, and loadFailed for any other
 * code, a parse failure or a transport error.
 */
package app.community.callback;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.app.huochewang.community.ui.TopicContentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class TopicCommentsCallback implements ResultCallback {
    public final TopicContentActivity activity;

    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");
        try {
            JSONObject resp = new JSONObject(response);
            // A missing code field throws and is reported as loadFailed in the catch.
            if (resp.getInt("code") == 1) {
                JSONArray data = resp.getJSONArray("data");
                // An empty page skips the refresh but still reaches loadComplete below.
                if (data.length() != 0)
                {
                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject entry = data.getJSONObject(i);
                        JSONArray replies = entry.getJSONArray("replies");
                        JSONObject user = entry.getJSONObject("user");
                        // The three branches differ only in how many reply previews they fill, and
                        // unused preview slots get empty strings. For example, five replies give
                        // previews of replies 0 and 1 and a count of 5.
                        if (replies.length() == 0) {
                            activity.replyAdapter.addItem(entry.toString(), entry.getInt("id"), user.getInt("id"),
                                    user.getString("avatar"), user.getString("username"), entry.getString("content"),
                                    "", "", "", "", replies.length(), entry.getString("released_at"));
                        }
                        else if (replies.length() == 1)
                        {
                            activity.replyAdapter.addItem(entry.toString(), entry.getInt("id"), user.getInt("id"),
                                    user.getString("avatar"), user.getString("username"), entry.getString("content"),
                                    replies.getJSONObject(0).getJSONObject("user").getString("username"),
                                    replies.getJSONObject(0).getString("content"), "", "",
                                    replies.length(), entry.getString("released_at"));
                        }
                        else if (replies.length() >= 2)
                        {
                            activity.replyAdapter.addItem(entry.toString(), entry.getInt("id"), user.getInt("id"),
                                    user.getString("avatar"), user.getString("username"), entry.getString("content"),
                                    replies.getJSONObject(0).getJSONObject("user").getString("username"),
                                    replies.getJSONObject(0).getString("content"),
                                    replies.getJSONObject(1).getJSONObject("user").getString("username"),
                                    replies.getJSONObject(1).getString("content"),
                                    replies.length(), entry.getString("released_at"));
                        }
                    }
                    activity.replyAdapter.notifyDataSetChanged();
                    // Recomputed after the new rows exist, so the height covers every loaded
                    // comment.
                    activity.setListViewHeight(activity.repliesList);
                }
                activity.repliesList.loadComplete();
            }
            else {
                activity.repliesList.loadFailed();
            }
        }
        catch (JSONException e) {
            // Rows added before the failing entry remain in the adapter, and the list is
            // notified of them.
            e.printStackTrace();
            activity.replyAdapter.notifyDataSetChanged();
            activity.repliesList.loadFailed();
        }
    }

    @Override
    public void onError(String response) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        activity.repliesList.loadFailed();
    }

    public TopicCommentsCallback(TopicContentActivity activity) {
        this.activity = activity;
    }
}
