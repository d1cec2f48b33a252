/*
 * Renders a topic's detail page in TopicContentActivity. On code 1 it fills the header counters
 * and date, sets the collected flag and its heart icon, and shows the author's avatar, name, rank
 * and VIP badges. It also loads the HTML body into a WebView, reveals the new, featured and hot
 * markers and the paid-content block, and finally swaps the loading layout for the topic layout.
 * collected, commentCount, authorId and hiddenContent are kept on the activity for its other code
 * to read. Any other code, a parse failure or a transport error shows a toast, hides the progress
 * bar and shows a fixed failure text.
 */
package app.community.callback;

import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ResultCallback;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.TopicContentActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailCallback implements ResultCallback {
    public final TopicContentActivity activity;

    @Override
    public void onSuccess(String response) {
        ResponseLogger.log(response, "");
        try {
            JSONObject resp = new JSONObject(response);
            // A missing code field throws and is handled in the catch like a parse failure.
            if (resp.getInt("code") == 1) {
                JSONObject data = resp.getJSONObject("data");
                ((TextView) activity.findViewById(R.id.topic_plate_name)).setText(data.getString("category_name"));
                ((TextView)activity.findViewById(R.id.topic_title)).setText(data.getString("title"));
                ((TextView)activity.findViewById(R.id.topic_liulan_num)).setText(data.getString("browser_count"));
                ((TextView)activity.findViewById(R.id.topic_huifu_num)).setText(data.getString("comment_count"));
                ((TextView)activity.findViewById(R.id.topic_zan_num)).setText(data.getString("thumb_count"));
                ((TextView)activity.findViewById(R.id.topic_day)).setText(data.getString("released_at"));
                // Stored on the activity so its other code can read the current state, and the
                // icon below is chosen from this stored value.
                activity.collected = data.getBoolean("is_collection");
                ImageView collection_imageView = ((ImageView)activity.findViewById(R.id.shoucang));
                if (activity.collected)
                    collection_imageView.setImageResource(R.drawable.vector_aixin_2);
                else
                    collection_imageView.setImageResource(R.drawable.vector_aixin);
                ((TextView)activity.findViewById(R.id.huifu_total)).setText("共" + data.getInt("comment_count") + "条评论");
                // comment_count is read twice: as a string for the header counter and as an int
                // kept in commentCount.
                activity.commentCount = data.getInt("comment_count");

                JSONObject user = data.getJSONObject("user");
                activity.authorId = user.getInt("id");
                ImageView avatarView = (ImageView) activity.findViewById(R.id.huifu_img);
                try {
                    // DiskCacheStrategy.NONE keeps the avatar out of Glide's disk cache, so it is
                    // fetched again on each load. Failures are only logged, so the rest of the
                    // page still fills.
                    Glide.with(activity).load(user.getString("avatar")).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(avatarView);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ((TextView) activity.findViewById(R.id.huifu_name)).setText(user.getString("username"));
                // rank may be JSON null, and then the rank badge stays hidden. A present rank gets
                // a fixed green background and its name.
                if (!user.isNull("rank")) {
                    JSONObject rank = user.getJSONObject("rank");
                    CardView rank_color = (CardView) activity.findViewById(R.id.rank_color);
                    rank_color.setCardBackgroundColor(0xFF8BC34A);
                    ((TextView) activity.findViewById(R.id.rank_name)).setText(rank.getString("name"));
                    rank_color.setVisibility(View.VISIBLE);
                }
                CardView vip_color = (CardView) activity.findViewById(R.id.vip_color);
                // vip_type 0 gets a grey card color, and other types keep the layout's color.
                // vip_type also indexes memberLevels, so it must lie within that array; for
                // example, 0 picks its first entry.
                if (user.getInt("vip_type") == 0)
                    vip_color.setCardBackgroundColor(0xFFABB6C8);
                ((TextView) activity.findViewById(R.id.vip_name)).setText(activity.memberLevels[user.getInt("vip_type")]);
                vip_color.setVisibility(View.VISIBLE);


                WebView webContent = (WebView) activity.findViewById(R.id.web_con);
                webContent.setHorizontalScrollBarEnabled(false);
                webContent.setVerticalScrollBarEnabled(false);
                webContent.getSettings().setSupportZoom(false);
                webContent.getSettings().setBuiltInZoomControls(false);
                // With a null base URL, relative links inside html_content have no page address to
                // resolve against.
                webContent.loadDataWithBaseURL(null, data.getString("html_content"), "text/html", "utf-8", null);

                // All three flags must be present. A missing one throws after most fields are
                // filled, and the catch then leaves the loading layout in place with the failure
                // text.
                if (data.getBoolean("is_new"))
                    activity.findViewById(R.id.topic_new).setVisibility(View.VISIBLE);
                if (data.getBoolean("nice_topic"))
                    activity.findViewById(R.id.topic_liang).setVisibility(View.VISIBLE);
                if (data.getBoolean("is_hot"))
                    activity.findViewById(R.id.topic_re).setVisibility(View.VISIBLE);

                View wei = activity.findViewById(R.id.fufei);
                View yi = activity.findViewById(R.id.yifufei);
                // Paid topics show one of two blocks: the hidden-link prompt when locked_content
                // is null, otherwise the unlocked text, which is also kept in hiddenContent.
                // Unpaid topics show neither block.
                if (data.getBoolean("is_paid"))
                {
                    if(data.isNull("locked_content")) {
                        TextView msg1 = (TextView) activity.findViewById(R.id.fufei_msg_1);
                        msg1.setText("资源下载链接已隐藏\n开通会员即可自动显示下载链接\n\n【点击我跳转开通会员页面】");
                        wei.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        activity.hiddenContent = data.getString("locked_content");
                        TextView msg2 = (TextView) activity.findViewById(R.id.fufei_msg_2);
                        msg2.setText(data.getString("locked_content"));
                        yi.setVisibility(View.VISIBLE);
                    }
                }

                ((LinearLayout)activity.findViewById(R.id.details_loading)).setVisibility(View.GONE);
                // Reached only after every read above succeeded, so the topic layout never appears
                // over a failed parse.
                activity.findViewById(R.id.topic_wai).setVisibility(View.VISIBLE);

            }
            else {
                // Non-success codes show the server's msg, and a missing msg throws into the
                // catch.
                Toast.makeText(activity, resp.getString("msg"), Toast.LENGTH_SHORT).show();
                ((ProgressBar) activity.findViewById(R.id.details_progress)).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.details_progress_tips)).setText("加载失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "出现异常~", Toast.LENGTH_SHORT).show();
            ((ProgressBar) activity.findViewById(R.id.details_progress)).setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.details_progress_tips)).setText("加载失败");

        }
    }

    @Override
    public void onError(String response) {
        Toast.makeText(activity, "服务器响应错误，请重试！", Toast.LENGTH_SHORT).show();
        ((ProgressBar) activity.findViewById(R.id.details_progress)).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.details_progress_tips)).setText("加载失败");
    }

    public TopicDetailCallback(TopicContentActivity activity) {
        this.activity = activity;
    }
}
