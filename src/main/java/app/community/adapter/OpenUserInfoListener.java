/*
 * Starts UserInfoActivity for a comment's author when the avatar is tapped, passing userId under
 * the int extra "user_id". It uses the adapter's user callback cast to TopicContentActivity as the
 * starting Activity, so the host must be that type.
 */
package app.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.community.model.CommentItem;

import com.app.huochewang.community.ui.TopicContentActivity;
import com.app.huochewang.community.ui.UserInfoActivity;

public class OpenUserInfoListener implements View.OnClickListener
{
  public final TopicReplyAdapter adapter;
  public final CommentItem item;

  public OpenUserInfoListener(TopicReplyAdapter adapter, CommentItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    TopicReplyAdapter.UserClickCallback callback = adapter.userCallback;
    // Uses the userId captured with this row's CommentItem when the listener was attached.
    int userId = item.userId;
    // the callback is the hosting TopicContentActivity
    Activity activity = (TopicContentActivity) callback;
    Intent intent = new Intent(activity, UserInfoActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("user_id", userId);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
