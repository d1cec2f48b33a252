/*
 * Receives submitted text, such as the comment field's contents passed by
 * CommentSubmitClickListener.
 */
package c.b.a.a.callback;

public interface TextCallback {
    void onTextSubmitted(String text);
}
