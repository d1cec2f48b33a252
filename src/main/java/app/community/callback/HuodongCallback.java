/*
 * Handles the server reply for the activity list. On code 1 it turns each element of the data
 * array into a TagSummary (topic_id, image, ad_title), adds it to the adapter's items, refreshes
 * the adapter, then hides the loading view and shows the list. Any other code shows the server's
 * msg in the tips text. An empty array, a parse failure or a network error each hide the progress
 * bar and show a fixed tips text.
 */
package app.community.callback;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.HuodongActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.community.adapter.HuodongCompactAdapter;
import app.community.model.TagSummary;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

public class HuodongCallback implements ResultCallback {

    public final HuodongActivity activity;
    public final HuodongCompactAdapter adapter;
    
    public HuodongCallback(HuodongActivity activity, HuodongCompactAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(String jsonStr) {
        ResponseLogger.log(jsonStr, "");
		try {
            JSONObject root = new JSONObject(jsonStr);
			// A missing or non-integer code throws JSONException and goes to the catch below, not
			// to the else branch.
			if (root.getInt("code") == 1) {
                JSONArray dataArr = root.getJSONArray("data");
                // Returns before the loading container is hidden, so the container stays visible
                // with only the progress bar gone and the empty-list text shown.
                if (dataArr.length() == 0) {
                    ((ProgressBar) activity.findViewById(R.id.huodong_progress)).setVisibility(View.GONE);
                    ((TextView) activity.findViewById(R.id.huodong_progress_tips)).setText("空空如也~");
                    return;
                }
                JSONObject dataObj;
                // Items are appended, so a second successful reply adds to the entries already
                // held. A missing key in element i throws with elements 0 to i-1 already added.
                for (int i = 0; i < dataArr.length(); i++) {
                    dataObj = dataArr.getJSONObject(i);
                    adapter.items.add(new TagSummary(dataObj.getInt("topic_id"), dataObj.getString("image"),
                            dataObj.getString("ad_title")));
                }
                adapter.notifyDataSetChanged();
                
                // The loading view is swapped for the list only after all items were added, so the
                // list never appears half-filled.
                activity.findViewById(R.id.huodong_loading).setVisibility(View.GONE);
                activity.findViewById(R.id.huodong_list_lay).setVisibility(View.VISIBLE);
            } else {
                ((ProgressBar) activity.findViewById(R.id.huodong_progress)).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.huodong_progress_tips)).setText(root.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Items added before a failing element are kept, so the adapter is refreshed to match
            // them.
            adapter.notifyDataSetChanged();
            ((ProgressBar) activity.findViewById(R.id.huodong_progress)).setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.huodong_progress_tips)).setText("加载失败");
        }
    }

    @Override
    public void onError(String message) {
        // The message argument is not used. The toast is shown and then the same failure state as
        // a parse error.
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        ((ProgressBar) activity.findViewById(R.id.huodong_progress)).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.huodong_progress_tips)).setText("加载失败");
    }
    
}
