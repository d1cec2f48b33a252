/*
 * Appends a later page of followed users to the GuanzhuActivity adapter, reaching the activity
 * through the FollowRefreshListener that sent the request. It applies the same code and page
 * checks as FollowPageCallback, then updates pageCount and the list view's footer state.
 */
package app.community.callback;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

/**
 * Response for pages after the first. It leaves isLoading alone and advances pageIndex once the
 * page's rows are in.
 */
public class FollowMoreCallback implements ResultCallback
{
    public final FollowRefreshListener owner;

    public FollowMoreCallback(FollowRefreshListener owner) { this.owner = owner; }

    @Override
    public void onSuccess(String str) {
        ResponseLogger.log(str, "");
        try {
            JSONObject json = new JSONObject(str);
            // Code 0 fails with the server's msg. Pages 0, or now beyond pages, ends the list
            // instead.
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
                    // pageIndex advances only after rows were added, so an empty page, a failure
                    // or a JSON error leaves it unchanged, and the next onLoadMore asks for the
                    // same page again. From pageIndex 1, loading page 2 makes it 2.
                    owner.activity.pageIndex++;
                    // pageCount is refreshed on every page, so if the server's total changes, the
                    // point where FollowRefreshListener stops sending requests moves with it.
                    owner.activity.pageCount = json.getInt("pages");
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
