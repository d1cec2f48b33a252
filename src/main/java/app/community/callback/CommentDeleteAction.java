/*
 * When executed, posts a delete request for one topic comment. It sends the user token and the
 * comment id found at commentIndex in the outer activity's replyAdapter, and hands the result to
 * TopicCommentDeleteCallback with the same index.
 */
package app.community.callback;

import c.b.a.a.callback.VoidCallback;
import app.util.AppUtils;

import com.app.huochewang.community.ui.TopicContentActivity;

public class CommentDeleteAction implements VoidCallback {
    public final TopicContentActivity.CommentActionListener holder;
    public final long commentIndex;

    @Override
    public void execute() {
        // The id is looked up when execute runs, not at construction, so commentIndex (narrowed
        // from long to int) must still point at the intended row.
        int commentId = holder.outer.replyAdapter.items.get((int) commentIndex).commentId;
        AppUtils.postForm("https://api.community.example" + "/api/comment/del_comment", "token=" + AppUtils.getToken(holder.outer) + "&comment_id=" + commentId, new TopicCommentDeleteCallback(holder.outer, (int) commentIndex));
    }

    public CommentDeleteAction(TopicContentActivity.CommentActionListener holder, long commentIndex) {
        this.holder = holder;
        this.commentIndex = commentIndex;
    }
}
