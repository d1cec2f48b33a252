/*
 * Fills AppDetailsActivity's detail screen from a JSON response. On code 1 it loads the icon
 * through Glide, sets the name, version, size, tag and description texts, and appends the
 * screenshot URLs to the activity's screenshotAdapter. It then hides the loading layout, clears
 * the card background and shows the details layout. Any other code, a parse failure or a transport
 * error hides the progress bar and shows a fixed failure text in the tips view. The screenshot
 * list belongs to the activity's adapter, and this callback only appends to it.
 */
package app.community.callback;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.AppDetailsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import c.b.a.a.callback.ResultCallback;

public class AppDetailsCallback implements ResultCallback {
    public final AppDetailsActivity activity;
    public final CardView cardView;

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject resp = new JSONObject(response);
            if (resp.has("code") && resp.getInt("code")== 1) {
                JSONObject data = resp.getJSONObject("data");
                ImageView iconView = (ImageView) activity.findViewById(R.id.app_icon);
                // The icon load has its own try, so an exception from Glide does not stop the
                // remaining fields from being filled.
                try {
                    Glide.with(activity).load(data.getString("icon")).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iconView);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ((TextView)activity.findViewById(R.id.app_name)).setText(data.getString("name"));
                ((TextView)activity.findViewById(R.id.app_ver)).setText("v"+data.getString("version"));
                ((TextView)activity.findViewById(R.id.app_size)).setText(data.getString("size"));
                ((TextView)activity.findViewById(R.id.app_type)).setText(data.getString("tag"));
                ((TextView)activity.findViewById(R.id.app_desc)).setText(data.getString("desc"));
                // A missing image_list throws here after the texts are already set. The catch then
                // shows the failure state, and the details layout stays hidden.
                JSONArray imageUrls = data.getJSONArray("image_list");
                for (int i = 0; i < imageUrls.length(); i++) {
                    activity.screenshotAdapter.imageUrls.add(imageUrls.getString(i));
                }
                // With no screenshots, the whole image strip is hidden instead of showing an empty
                // adapter.
                if (imageUrls.length() == 0) {
                    activity.imagesView.setVisibility(View.GONE);
                }
                else {
                    activity.screenshotAdapter.notifyDataSetChanged();
                }
                ((LinearLayout) activity.findViewById(R.id.app_details_loading)).setVisibility(View.GONE);
                RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.app_details);
                cardView.setCardBackgroundColor(Color.TRANSPARENT);
                relativeLayout.setVisibility(View.VISIBLE);
            }
            else {
                ((ProgressBar) activity.findViewById(R.id.app_details_progress)).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.app_details_progress_tips)).setText("加载失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // URLs appended before the failure are still pushed to the screenshot list.
            activity.screenshotAdapter.notifyDataSetChanged();
            // Shows the parser's own message, which names the problem, such as a missing key.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            ((ProgressBar) activity.findViewById(R.id.app_details_progress)).setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.app_details_progress_tips)).setText("加载失败");
        }
    }

    @Override
    public void onError(String response) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        ((ProgressBar) activity.findViewById(R.id.app_details_progress)).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.app_details_progress_tips)).setText("加载失败");
    }

    public AppDetailsCallback(AppDetailsActivity activity, CardView cardView) {
        this.activity = activity;
        this.cardView = cardView;
    }
}
