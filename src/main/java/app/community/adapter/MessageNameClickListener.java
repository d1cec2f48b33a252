/*
 * Forwards a tap on a message row's name to the adapter's MessageClickCallback, passing the
 * articleId of the summary captured when the row was bound.
 */
package app.community.adapter;

import android.view.View;

import app.community.model.ArticleSummary;

public class MessageNameClickListener implements View.OnClickListener
{
  public final MessageAdapter adapter;
  public final ArticleSummary item;

  public MessageNameClickListener(MessageAdapter adapter, ArticleSummary item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    // Looks the callback up on the adapter at click time rather than holding its own copy.
    adapter.callback.onItemClick(item.articleId);
  }
}
