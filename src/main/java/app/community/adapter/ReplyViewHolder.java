/*
 * Public slots for one comment row's views: avatar, author name, text, two reply previews, reply
 * count, date, reply area and reply button. The constructor assigns nothing, so every field is
 * null until set by the code that inflates the row.
 */
package app.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a topic comment row's child views, so recycled rows skip repeated findViewById lookups.
 */
public class ReplyViewHolder
{
  public ImageView avatar;
  public TextView name;
  public TextView content;
  public TextView reply1Name;
  public TextView reply1Content;
  public TextView reply2Name;
  public TextView reply2Content;
  public TextView replyCount;
  public TextView date;
  public View replyLayout;
  public TextView replyButton;

  /**
   * The adapter argument is ignored and not stored.
   */
  public ReplyViewHolder(TopicReplyAdapter adapter)
  {
    super();
  }
}
