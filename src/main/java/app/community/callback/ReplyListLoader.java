/*
 * Parses the comment JSON held in PinglunHuifuActivity.json and fills that screen. It stores the
 * comment id, author id and reply count on the activity, shows the author's avatar, name, text,
 * date and rank, then adds every nested reply to replyAdapter. It touches views directly, so it
 * must run on the UI thread. The reply list ends in noMoreData on success or loadFailed on a parse
 * error.
 */
package app.community.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.huochewang.community.fast.R;
import com.app.huochewang.community.ui.PinglunHuifuActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析评论数据并填充评论详情与回复列表
 */
public class ReplyListLoader implements Runnable {

    public final PinglunHuifuActivity activity;

    @Override
    public void run() {
        try {
            JSONObject reply = new JSONObject(activity.json);
            // commentId and userId are set first, so they stay set even if a later key is missing
            // and parsing stops.
            activity.commentId = reply.getInt("id");
            JSONArray replies = reply.getJSONArray("replies");
            JSONObject user = reply.getJSONObject("user");

            activity.userId = user.getInt("id");

            TextView huifuTotalTextView = (TextView) activity.findViewById(R.id.huifu_total);
            // replyCount starts at the number of replies in the JSON; ReplySubmitCallback
            // increments it when a reply is posted.
            activity.replyCount = replies.length();
            huifuTotalTextView.setText("共" + replies.length() + "条回复");
            ImageView avatarImageView = (ImageView) activity.findViewById(R.id.pinglun_img);
            Glide.with(activity).load(user.getString("avatar")).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(avatarImageView);
            ((TextView) activity.findViewById(R.id.pinglun_name)).setText(user.getString("username"));
            ((TextView) activity.findViewById(R.id.pinglun_con)).setText(reply.getString("content"));
            ((TextView) activity.findViewById(R.id.pinglun_date)).setText(reply.getString("released_at"));

            // Rank has its own try, so a malformed rank only hides rank_color and does not stop
            // the replies from loading. A JSON null rank hides it as well.
            try {
                if (user.isNull("rank")) {
                    activity.findViewById(R.id.rank_color).setVisibility(View.GONE);
                } else {
                    ((TextView) activity.findViewById(R.id.rank_name))
                            .setText(user.getJSONObject("rank").getString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.findViewById(R.id.rank_color).setVisibility(View.GONE);
            }

            // Each reply needs user.id, avatar, username, content and released_at. One missing key
            // stops the loop with the earlier replies already added, and the outer catch then
            // marks the load as failed.
            for (int i = 0; i < replies.length(); i++) {
                JSONObject item = replies.getJSONObject(i);
                JSONObject replyUser = item.getJSONObject("user");

                activity.replyAdapter.addItem(replyUser.getInt("id"), replyUser.getString("avatar"),
                        replyUser.getString("username"), item.getString("content"),
                        item.getString("released_at"));
                System.out.println(i);
            }
            activity.replyAdapter.notifyDataSetChanged();
            activity.setListHeightToContent(activity.replyList);
            // All replies arrive in one JSON string, so there is never a further page to load.
            activity.replyList.noMoreData();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.replyAdapter.notifyDataSetChanged();
            activity.replyList.loadFailed();
        }
    }

    public ReplyListLoader(PinglunHuifuActivity activity) {
        this.activity = activity;
    }
}
