/*
 * Loads a page of replies into HuifuActivity. Each row joins the reply's own id, content and date
 * with the id and title of the topic it belongs to. Early returns handle a code of 0 and an
 * out-of-range page before data is parsed. A page with rows then sets isLoading, sets pageIndex to
 * 1, takes pageCount from the response and picks the list footer state.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.HuifuActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class ReplyListCallback implements ResultCallback
{
    public final HuifuActivity activity;

    public ReplyListCallback(HuifuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "帖子列表");
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 0) {
                Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                activity.listView.loadFailed();
                return;
            }
            // With pages 0, or with now 5 and pages 4, there is nothing to show, so the list ends
            // without touching the adapter.
            if ((json.getInt("pages") == 0) || (json.getInt("now") > json.getInt("pages"))) {
                activity.listView.noMoreData();
                return;
            }
            JSONArray data = json.getJSONArray("data");
            if (data.length() != 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    // A reply without a nested topic object throws JSONException. The rows added
                    // so far are kept and the load is marked failed.
                    activity.adapter.addItem(item.getInt("id"),
                            item.getJSONObject("topic").getInt("id"),
                            item.getString("content"),
                            item.getString("released_at"),
                            item.getJSONObject("topic").getString("title"));
                }
                activity.adapter.notifyDataSetChanged();
                // These fields are set only when the page had rows. An empty data array leaves
                // them as they were.
                activity.isLoading = true;
                activity.pageIndex = 1;
                activity.pageCount = json.getInt("pages");
                if (json.getInt("now") != json.getInt("pages")) {
                    activity.listView.loadComplete();
                } else {
                    activity.listView.noMoreData();
                }
            } else {
                activity.listView.noMoreData();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.listView.loadFailed();
        }
    }

    @Override
    public void onError(String response)
    {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        activity.listView.loadFailed();
    }
}
