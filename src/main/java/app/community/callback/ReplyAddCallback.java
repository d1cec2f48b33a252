/*
 * Takes the text a user submits as a reply and rejects an empty string with a toast. Otherwise it
 * shows a loading dialog and posts the text as a form; ReplySubmitCallback receives the dialog and
 * the text to finish the flow.
 */
package app.community.callback;

import android.widget.Toast;

import com.app.huochewang.community.ui.PinglunHuifuActivity;

import android.support.v7.app.AlertDialog;
import app.util.AppUtils;
import app.util.text.StringUtils;
import c.b.a.a.callback.TextCallback;

public class ReplyAddCallback implements TextCallback {

    public final PinglunHuifuActivity activity;

    public ReplyAddCallback(PinglunHuifuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSubmitted(String text) {
        if (text.isEmpty()) {
            Toast.makeText(activity, "空空如也~", Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog loadingDialog = AppUtils.showLoadingDialog(activity);
        // Only the content is encoded; the token and commentId go into the form body unchanged.
        String params = StringUtils.newBuilder("token=").append(AppUtils.getToken(activity))
                .append("&content=").append(AppUtils.encodeParam(text))
                .append("&comment_id=").append(activity.commentId).toString();
        AppUtils.postForm("https://api.community.example/api/comment/add_reply",
                params, new ReplySubmitCallback(this, loadingDialog, text));
    }

}
