/*
 * Opens PinglunHuifuActivity for one comment when the row's reply area is tapped, carrying the
 * comment's raw JSON as the "json" extra. It starts the screen from the adapter's reply callback
 * cast to TopicContentActivity, so any other host type throws ClassCastException on click.
 */
package app.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.community.model.CommentItem;

import com.app.huochewang.community.ui.PinglunHuifuActivity;
import com.app.huochewang.community.ui.TopicContentActivity;

public class OpenReplyClickListener implements View.OnClickListener
{
  public final TopicReplyAdapter adapter;
  public final CommentItem item;

  public OpenReplyClickListener(TopicReplyAdapter adapter, CommentItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    TopicReplyAdapter.ReplyClickCallback callback = adapter.replyCallback;
    // The bundle holds only the "json" key, so the reply screen gets no separate comment or user
    // id.
    String json = item.json;
    // the callback is the hosting TopicContentActivity
    Activity activity = (TopicContentActivity) callback;
    Intent intent = new Intent(activity, PinglunHuifuActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("json", json);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
