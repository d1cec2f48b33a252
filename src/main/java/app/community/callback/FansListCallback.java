/*
 * Fills the fans list from a paged JSON reply, appending each user to the activity's adapter and
 * telling the bottom-refresh list view whether to show failure, completion or end of data. It
 * writes straight into the activity's public state (adapter, isLoading, pageIndex, pageCount),
 * which the activity reads for later loads. A code of 0 means the server refused the request, and
 * its msg is shown.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.FensiActivity;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansListCallback implements ResultCallback {

    public final FensiActivity activity;

    public FansListCallback(FensiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        activity.listView.loadFailed();
    }

    @Override
    public void onSuccess(String string) {
        ResponseLogger.log(string, "");
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getInt("code") == 0) {
                Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                activity.listView.loadFailed();
            } else {
                // Zero pages, or a current page past the total, means there is nothing to show.
                // For example, pages 3 with now 4 stops here before data is read.
                if (jsonObject.getInt("pages") == 0 ||
                        jsonObject.getInt("now") > jsonObject.getInt("pages")) {
                    activity.listView.noMoreData();
                    return;
                }

                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        activity.adapter.addUser(object.getInt("id"), object.getString("avatar"),
                                object.getString("username"));
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.isLoading = true;
                    activity.pageIndex = 1;
                    activity.pageCount = jsonObject.getInt("pages");
                    // When now equals pages the last page has arrived, so the list is told there
                    // is no more; otherwise further loads stay enabled.
                    if (jsonObject.getInt("now") != jsonObject.getInt("pages")) {
                        activity.listView.loadComplete();
                    } else {
                        activity.listView.noMoreData();
                    }
                } else {
                    activity.listView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.listView.loadFailed();
        }
    }

}
