/*
 * Caches the three TextViews of one comment row; the adapter argument is accepted but not stored.
 */
package app.community.adapter;

import android.widget.TextView;

public class CommentViewHolder
{
  public TextView title;
  public TextView content;
  public TextView date;

  public CommentViewHolder(CommentAdapter adapter)
  {
    super();
  }
}
