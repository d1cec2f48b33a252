/*
 * On click, reads the pinglun_con text field from the held view, not the clicked one, and hands
 * its contents to the callback as a String.
 */
package c.b.a.a.callback;

import android.view.View;
import android.widget.EditText;

import com.app.huochewang.community.fast.R;

public class CommentSubmitClickListener implements View.OnClickListener {
    public final View view;
    public final TextCallback callback;

    public CommentSubmitClickListener(View view, TextCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Searched in the stored view, so that view's layout has to contain pinglun_con.
        EditText commentInput = (EditText) view.findViewById(R.id.pinglun_con);
        callback.onTextSubmitted(commentInput.getText().toString());
    }
}
