/*
 * Runs when the user confirms deleting one of their comments. It looks up the comment at position
 * in the HuifuActivity adapter, then posts a form carrying the stored token and that comment's
 * replyId to the comment-delete endpoint. The reply is handed to CommentDeleteCallback.
 */
package app.community.callback;

import com.app.huochewang.community.ui.HuifuActivity;
import com.app.huochewang.community.ui.HuifuActivity.CommentLongClickListener;

import app.util.AppUtils;
import app.util.text.StringUtils;
import c.b.a.a.callback.VoidCallback;

/**
 * Confirm action that deletes the comment found at position in the adapter of the listener's
 * activity.
 */
public class MyCommentDeleteAction implements VoidCallback
{
    public final CommentLongClickListener listener;
    /**
     * Held as a long and cast to int on use; it must still be a valid index into comments when
     * execute runs, or the lookup throws before anything is posted.
     */
    public final long position;

    public MyCommentDeleteAction(CommentLongClickListener listener, long position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void execute() {
        HuifuActivity activity = listener.activity;
        // position is cast to int both for the lookup and for the callback, so
        // CommentDeleteCallback receives the same index that produced commentId.
        int commentId = activity.adapter.comments.get((int) position).replyId;
        AppUtils.postForm(new StringBuilder().append("https://api.community.example").append("/api/comment/del_comment")
                        .toString(),
                StringUtils.newBuilder("token=").append(AppUtils.getToken(activity)).append("&comment_id=")
                        .append(commentId).toString(), new CommentDeleteCallback(activity, (int) position));
    }
}
