/*
 * Feeds a ListView with reply summaries held in an in-memory LinkedList. addItem appends a
 * ReplySummary built from its arguments, and getView binds each entry's content, date and topic
 * title into a my_pinglun_item row. Recycled rows reuse the CommentViewHolder stored in the view
 * tag, so the id lookups run once per inflated row.
 */
package app.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.community.model.ReplySummary;

import com.app.huochewang.community.fast.R;

import java.util.LinkedList;

public class CommentAdapter extends BaseAdapter
{
  public Context context;
  public LinkedList<ReplySummary> comments = new LinkedList<>();

  public CommentAdapter(Context context)
  {
    super();
    this.context = context;
  }

  /**
   * Appends to the end only, and nothing here calls notifyDataSetChanged, so an attached list
   * shows new rows only after the caller notifies it.
   */
  public void addItem(int commentId, int topicId, String content, String date, String topicTitle)
  {
    comments.add(new ReplySummary(commentId, topicId, content, date, topicTitle));
  }

  @Override
  public int getCount()
  {
    return comments.size();
  }

  @Override
  public Object getItem(int i)
  {
    return comments.get(i);
  }

  @Override
  public long getItemId(int i)
  {
    // The id is just the row position, not the comment id carried by the ReplySummary.
    return i;
  }

  @SuppressLint("SetTextI18n")
  @Override
  public View getView(int i, View view, ViewGroup viewGroup)
  {
    ReplySummary reply = comments.get(i);

    CommentViewHolder holder;
    // A null view means there is no row to recycle, so one is inflated and its three TextViews are
    // cached in a holder set as the tag; otherwise that same tag is read back.
    if (view == null)
    {
      holder = new CommentViewHolder(this);
      view = LayoutInflater.from(context).inflate(R.layout.my_pinglun_item, viewGroup, false);
      holder.content = (TextView) view.findViewById(R.id.con);
      holder.date = (TextView) view.findViewById(R.id.date);
      holder.title = (TextView) view.findViewById(R.id.title);

      view.setTag(holder);
    }
    else
    {
      holder = (CommentViewHolder) view.getTag();
    }

    holder.content.setText(reply.content);
    holder.date.setText(reply.date);
    // For example, topicTitle "Trip notes" renders as "原帖：Trip notes".
    holder.title.setText("原帖：" + reply.topicTitle);

    return view;
  }
}
