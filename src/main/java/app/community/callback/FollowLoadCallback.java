/*
 * Loads the first page of the followed-users list for GuanzhuActivity and adds each user's id,
 * avatar and name to the adapter. When the page has rows, it sets isLoading, sets pageIndex to 1
 * and takes pageCount from the response. FollowRefreshListener reads these fields to ask for page
 * 2 onward. The logic matches FollowPageCallback, except that the activity is held directly.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.GuanzhuActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class FollowLoadCallback implements ResultCallback
{
    public final GuanzhuActivity activity;

    public FollowLoadCallback(GuanzhuActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");
        try {
            JSONObject json = new JSONObject(response);
            // Only a code of 0 is treated as a server failure. Any other code goes on to the page
            // checks.
            if (json.getInt("code") == 0) {
                Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                activity.listView.loadFailed();
            } else if (json.getInt("pages") != 0 && json.getInt("now") <= json.getInt("pages")) {
                JSONArray data = json.getJSONArray("data");
                if (data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        activity.adapter.addUser(item.getInt("id"), item.getString("avatar"),
                                item.getString("username"));
                    }
                    activity.adapter.notifyDataSetChanged();
                    // These fields are set only when rows arrived. An empty or failed response
                    // leaves isLoading false, so FollowRefreshListener's next onLoadMore asks for
                    // page 1 again.
                    activity.isLoading = true;
                    activity.pageIndex = 1;
                    activity.pageCount = json.getInt("pages");
                    // With now 1 and pages 1, the list shows no more data at once.
                    if (json.getInt("now") != json.getInt("pages")) {
                        activity.listView.loadComplete();
                    } else {
                        activity.listView.noMoreData();
                    }
                } else {
                    activity.listView.noMoreData();
                }
            } else {
                activity.listView.noMoreData();
            }
        } catch (JSONException e) {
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
