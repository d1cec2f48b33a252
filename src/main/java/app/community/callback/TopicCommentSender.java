package app.community.callback;

import android.widget.Toast;

import c.b.a.a.callback.TextCallback;
import com.app.huochewang.community.ui.TopicContentActivity;

/**
 * 用于回复话题时的回调
 */
public class TopicCommentSender implements TextCallback {

    public final TopicContentActivity activity;

    @Override
    public void onTextSubmitted(String content) {
        if (content.isEmpty()) {
            Toast.makeText(activity, "空空如也~", Toast.LENGTH_SHORT).show();
        } else {

            a.b.g.a.n dialog = a.b.g.b.a_2.d(activity);
            String params = "token=" + a.b.g.b.a_2.q(activity)
                    + "&content=" + content
                    + "&topic_id=" + activity.topicId;

            a.b.g.b.a_2.c("https://api.community.example" + "/api/comment/add_comment", params,
                    new CommentSubmitCallback(this, dialog, content));
        }
    }

    public TopicCommentSender(TopicContentActivity activity) {
        this.activity = activity;
    }
}
