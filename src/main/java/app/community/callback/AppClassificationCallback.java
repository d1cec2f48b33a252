/*
 * Handles the category response for AppClassificationActivity by turning each entry of the data
 * array into an AppListFragment whose arguments carry that category's id, then appending it to the
 * activity's fragments list and its name to tabTitles. AppClassificationPagerAdapter reads both
 * lists by position, so the two lists must grow in step. After the loop the pager is refreshed and
 * the loading view is swapped for the tab content. An empty array, a non-success code, a JSON
 * parse failure or a transport error instead hide the progress bar and put a message in the text
 * view.
 */
package app.community.callback;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.AppClassificationActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;
import app.community.fragment.AppListFragment;

public class AppClassificationCallback implements ResultCallback {
    public final AppClassificationActivity activity;
    public final ProgressBar progressBar;
    public final TextView textView;

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");
        try {
            JSONObject resp = new JSONObject(response);
            // Success requires a code field equal to 1. A missing code takes the else branch,
            // where a missing msg then throws into the catch.
            if (resp.has("code") && resp.getInt("code")== 1) {
                JSONArray data = resp.getJSONArray("data");
                if (data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        int groupId = obj.getInt("id");
                        Bundle bundle = new Bundle();
                        bundle.putInt("group_id", groupId);
                        bundle.putBoolean("mIsTotal", false);
                        AppListFragment fragment = new AppListFragment();
                        fragment.setArguments(bundle);
                        // Fragment and title are appended together, so index i in both lists names
                        // the same category.
                        activity.fragments.add(fragment);
                        activity.tabTitles.add(obj.getString("name"));
                    }
                    // Notified once after the loop, so the pager picks up all new tabs at once.
                    activity.pagerAdapter.notifyDataSetChanged();
                    activity.findViewById(R.id.app_loading).setVisibility(View.GONE);
                    activity.findViewById(R.id.app_abc).setVisibility(View.VISIBLE);
                }
                else {
                    progressBar.setVisibility(View.GONE);
                    textView.setText("空空如也~");
                }

            }
            else {
                progressBar.setVisibility(View.GONE);
                textView.setText(resp.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Categories appended before the parse failure are still published to the pager.
            activity.pagerAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            textView.setText("加载失败");
        }
    }

    public AppClassificationCallback(AppClassificationActivity activity, ProgressBar progressBar, TextView textView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    @Override
    public void onError(String response) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        textView.setText("加载失败");
    }
}
