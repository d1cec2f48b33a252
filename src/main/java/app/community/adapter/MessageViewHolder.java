/*
 * Caches the avatar ImageView and three TextViews of one message row; the adapter argument is not
 * kept.
 */
package app.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageViewHolder
{
  public ImageView avatar;
  public TextView name;
  public TextView content;
  public TextView date;

  public MessageViewHolder(MessageAdapter adapter)
  {
    super();
  }
}
