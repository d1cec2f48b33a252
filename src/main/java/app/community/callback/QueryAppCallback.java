/*
 * Shows the result of an app search. Matching apps from data are added to the activity's
 * appAdapter, and the loading panel is swapped for the list view. Every failure path leaves the
 * loading panel in place but hides its progress bar and puts a message in its tips text, so the
 * user sees why nothing appeared. The list view is passed in separately from the activity and is
 * made visible only on a non-empty result.
 */
package app.community.callback;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.QueryAppActivity;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAppCallback implements ResultCallback {

    public final QueryAppActivity activity;
    public final ListView listView;

    public QueryAppCallback(QueryAppActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        // The progress bar and tips text are looked up by id on each call, so they must exist in
        // the activity's current layout.
        ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.app_progress);
        progressBar.setVisibility(View.GONE);
        TextView textView = (TextView) activity.findViewById(R.id.app_progress_tips);
        textView.setText("搜索失败");
    }

    @Override
    public void onSuccess(String string) {
        ResponseLogger.log(string, "");
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Here code 0 is failure and any other code is success; on failure the server's msg is
            // shown in the tips text.
            if (jsonObject.getInt("code") == 0) {
                ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.app_progress);
                progressBar.setVisibility(View.GONE);
                TextView textView = (TextView) activity.findViewById(R.id.app_progress_tips);
                textView.setText(jsonObject.getString("msg"));
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Each item needs id, icon, name, size and tag. One missing key throws and
                        // sends the whole reply to the catch block.
                        activity.appAdapter.addItem(object.getInt("id"), object.getString("icon"),
                                object.getString("name"), object.getString("size"),
                                object.getString("tag"));
                    }
                    activity.appAdapter.notifyDataSetChanged();
                    View loadingView = activity.findViewById(R.id.app_loading);
                    loadingView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.app_progress);
                    progressBar.setVisibility(View.GONE);
                    TextView textView = (TextView) activity.findViewById(R.id.app_progress_tips);
                    textView.setText("没有搜索到相关应用");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Items added before the exception are still pushed to the adapter, although the list
            // itself stays hidden.
            activity.appAdapter.notifyDataSetChanged();
            ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.app_progress);
            progressBar.setVisibility(View.GONE);
            TextView textView = (TextView) activity.findViewById(R.id.app_progress_tips);
            textView.setText("搜索失败");
        }
    }

}
