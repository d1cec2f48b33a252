/*
 * Binds article summaries, kept in a LinkedList in insertion order, to msg_item rows with an
 * avatar image and three text fields. Each bind attaches fresh avatar and name click listeners
 * that report the row's articleId through the MessageClickCallback given to the constructor. Rows
 * are recycled through a MessageViewHolder kept in the view tag.
 */
package app.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.community.model.ArticleSummary;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.LinkedList;

public class MessageAdapter extends BaseAdapter
{
  public Context context;
  public LinkedList<ArticleSummary> messages = new LinkedList<>();

  /**
   * Receives the articleId of the row whose avatar or name was tapped; both taps deliver the same
   * id.
   */
  public interface MessageClickCallback
  {
    void onItemClick(int articleId);
  }

  /**
   * Read by both listeners at the moment of a click, so it must be non-null by the time rows can
   * be tapped.
   */
  public MessageClickCallback callback;

  public MessageAdapter(Context context, MessageClickCallback callback)
  {
    super();
    this.context = context;
    this.callback = callback;
  }

  public void addItem(int articleId, String avatar, String nickname, String content, String time)
  {
    messages.add(new ArticleSummary(articleId, avatar, nickname, content, time));
  }

  @Override
  public int getCount()
  {
    return messages.size();
  }

  @Override
  public Object getItem(int i)
  {
    return messages.get(i);
  }

  @Override
  public long getItemId(int i)
  {
    return i;
  }

  @SuppressLint("SetTextI18n")
  @Override
  public View getView(int i, View view, ViewGroup viewGroup)
  {
    // Fields are bound as they stand: title goes to the Glide image load (no fade, RESOURCE disk
    // cache), body to the name view, date to the content view and author to the date view.
    ArticleSummary item = messages.get(i);

    MessageViewHolder holder;
    if (view == null)
    {
      holder = new MessageViewHolder(this);
      view = LayoutInflater.from(context).inflate(R.layout.msg_item, viewGroup, false);
      holder.avatar = (ImageView) view.findViewById(R.id.img);
      holder.name = (TextView) view.findViewById(R.id.name);
      holder.content = (TextView) view.findViewById(R.id.con);
      holder.date = (TextView) view.findViewById(R.id.date);

      view.setTag(holder);
    }
    else
    {
      holder = (MessageViewHolder) view.getTag();
    }

    // load the avatar image into the ImageView
    Glide.with(context).load(item.title).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.avatar);
    holder.name.setText(item.body);
    holder.content.setText(item.date);
    holder.date.setText(item.author);

    // Listeners are replaced on every bind, so a recycled row reports the article it now shows
    // rather than the one it was first inflated for.
    holder.avatar.setOnClickListener(new MessageAvatarClickListener(this, item));
    holder.name.setOnClickListener(new MessageNameClickListener(this, item));

    return view;

  }
}
