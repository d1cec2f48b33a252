/*
 * Takes the comment text typed for a topic and rejects empty text with a toast. Otherwise it shows
 * a loading dialog and posts the token, the encoded content and topicId as a form to the
 * add-comment endpoint. CommentSubmitCallback handles the reply and dismisses that dialog.
 */
package app.community.callback;

import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import app.util.AppUtils;
import c.b.a.a.callback.TextCallback;
import com.app.huochewang.community.ui.TopicContentActivity;

/**
 * 用于回复话题时的回调
 */
public class TopicCommentSender implements TextCallback {

    public final TopicContentActivity activity;

    @Override
    public void onTextSubmitted(String content) {
        // Only the empty string is rejected; whitespace-only text is still sent.
        if (content.isEmpty()) {
            Toast.makeText(activity, "空空如也~", Toast.LENGTH_SHORT).show();
        } else {

            AlertDialog dialog = AppUtils.showLoadingDialog(activity);
            String params = "token=" + AppUtils.getToken(activity)
                    + "&content=" + AppUtils.encodeParam(content)
                    + "&topic_id=" + activity.topicId;

            AppUtils.postForm("https://api.community.example" + "/api/comment/add_comment", params,
                    new CommentSubmitCallback(this, dialog, content));
        }
    }

    public TopicCommentSender(TopicContentActivity activity) {
        this.activity = activity;
    }
}
