/*
 * Appends the next page of a fans list to the adapter of owner.activity and updates its paging
 * state. A code 0 reply shows the server message and fails the load. Otherwise pages and now
 * decide whether any data is read. Each user is added by id, avatar and username, and the adapter
 * is notified once. pageIndex is advanced and pageCount copied from the response only after a
 * non-empty page.
 */
package app.community.callback;

import android.widget.Toast;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansMoreCallback implements ResultCallback{

    public final FansRefreshListener owner;

    public FansMoreCallback(FansRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(owner.activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        owner.activity.listView.loadFailed();
    }

    @Override
    public void onSuccess(String string) {
        ResponseLogger.log(string, "");
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getInt("code") == 0) {
                Toast.makeText(owner.activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                owner.activity.listView.loadFailed();
            } else {
                // pages 0, or now greater than pages, ends loading at once, and the early return
                // skips both the data array and the paging fields.
                if (jsonObject.getInt("pages") == 0 ||
                        jsonObject.getInt("now") > jsonObject.getInt("pages")) {
                    owner.activity.listView.noMoreData();
                    return;
                }
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray.length() != 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        owner.activity.adapter.addUser(object.getInt("id"), object.getString("avatar"),
                                object.getString("username"));
                    }
                    owner.activity.adapter.notifyDataSetChanged();
                    owner.activity.pageIndex++;
                    owner.activity.pageCount = jsonObject.getInt("pages");
                    // With now 3 of pages 4 more can still load; now 4 of 4 shows no more data.
                    if (jsonObject.getInt("now") != jsonObject.getInt("pages")) {
                        owner.activity.listView.loadComplete();
                    } else {
                        owner.activity.listView.noMoreData();
                    }
                } else {
                    owner.activity.listView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Users added before the bad entry stay and are shown, and pageIndex is not advanced.
            owner.activity.adapter.notifyDataSetChanged();
            owner.activity.listView.loadFailed();
        }
    }

}
