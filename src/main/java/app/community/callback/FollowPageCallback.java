/*
 * Handles the page-1 response that FollowRefreshListener requests while the activity's isLoading
 * is false, and fills the adapter with followed users. When rows arrive, it sets isLoading,
 * pageIndex and pageCount. These switch that listener to requesting pageIndex + 1 through
 * FollowMoreCallback. Failures put the list view into its failed state.
 */
package app.community.callback;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class FollowPageCallback implements ResultCallback
{
    public final FollowRefreshListener owner;

    public FollowPageCallback(FollowRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");
        try {
            JSONObject json = new JSONObject(response);
            // Any code other than 0 is treated as success.
            if (json.getInt("code") == 0) {
                Toast.makeText(owner.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                owner.activity.listView.loadFailed();
            } else if (json.getInt("pages") != 0 && json.getInt("now") <= json.getInt("pages")) {
                JSONArray data = json.getJSONArray("data");
                if (data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        owner.activity.adapter.addUser(item.getInt("id"), item.getString("avatar"),
                                item.getString("username"));
                    }
                    owner.activity.adapter.notifyDataSetChanged();
                    // These three fields are set only when rows arrived. With an empty page,
                    // isLoading stays false and the next onLoadMore repeats the page-1 request.
                    owner.activity.isLoading = true;
                    owner.activity.pageIndex = 1;
                    owner.activity.pageCount = json.getInt("pages");
                    // With pages 3 and now 1, the footer allows more loads. pageIndex 1 is below
                    // pageCount 3, so the listener asks for page 2.
                    if (json.getInt("now") != json.getInt("pages")) {
                        owner.activity.listView.loadComplete();
                    } else {
                        owner.activity.listView.noMoreData();
                    }
                } else {
                    owner.activity.listView.noMoreData();
                }
            } else {
                owner.activity.listView.noMoreData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            owner.activity.adapter.notifyDataSetChanged();
            owner.activity.listView.loadFailed();
        }
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(owner.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        owner.activity.listView.loadFailed();
    }
}
