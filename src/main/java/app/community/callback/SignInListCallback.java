/*
 * Fills a continuous sign-in ranking list from one JSON reply. Each entry's nested user supplies
 * the id, avatar and username, and the entry's series is shown beside them. The 1-based position
 * in the array becomes the rank number, so the server's order defines the ranking. The whole list
 * arrives at once: after rows are added, the list view is always told there is no more data.
 */
package app.community.callback;

import android.graphics.Color;
import android.widget.Toast;

import com.app.huochewang.community.ui.ContinuousSignInListActivity;
import com.app.huochewang.community.view.BottomRefreshListView;

import app.community.adapter.SignInAdapter;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInListCallback implements ResultCallback {

    public final ContinuousSignInListActivity activity;
    public final BottomRefreshListView listView;
    public final SignInAdapter adapter;

    public SignInListCallback(ContinuousSignInListActivity activity, BottomRefreshListView listView, SignInAdapter adapter) {
        this.activity = activity;
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        listView.loadFailed();
    }

    @Override
    public void onSuccess(String string) {
        ResponseLogger.log(string, "");
        try {
            JSONObject jsonObject = new JSONObject(string);
            // A missing code, or any value other than 1, marks the load as failed without a toast.
            if (jsonObject.has("code") && jsonObject.getInt("code") == 1) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray.length() != 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        JSONObject userInfo = object.getJSONObject("user");
                        String rankText = "";
                        // rank may be JSON null. isNull is true both for a null value and for a
                        // missing key, and in that case an empty rank name is passed.
                        if (!userInfo.isNull("rank")) {
                            JSONObject userRank = userInfo.getJSONObject("rank");
                            // String.valueOf(i + 1) numbers rows from 1; for example, the third
                            // entry is shown as 3.
                            adapter.addItem(userInfo.getInt("id"), String.valueOf(i + 1),
                                    userInfo.getString("avatar"), userInfo.getString("username"),
                                    object.getString("series"), userRank.getString("name"),
                                    Color.rgb(139, 195, 74));
                        } else {
                            adapter.addItem(userInfo.getInt("id"), String.valueOf(i + 1),
                                    userInfo.getString("avatar"), userInfo.getString("username"),
                                    object.getString("series"), rankText,
                                    Color.rgb(139, 195, 74));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    listView.noMoreData();

                } else {
                    listView.noMoreData();
                }

            } else {
                listView.loadFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Rows added before the exception are still displayed before the failure is reported.
            adapter.notifyDataSetChanged();
            Toast.makeText(activity, "异常~", Toast.LENGTH_SHORT).show();
            listView.loadFailed();
        }
    }

}
