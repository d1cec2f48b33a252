/*
 * Lists a topic's comments as pinglun_item rows: author avatar and name, comment text, date, up to
 * two reply previews, a reply count and an optional rank badge read from the comment's raw JSON.
 * The hosting Context must implement both ReplyClickCallback and UserClickCallback, and the click
 * listeners further cast those callbacks to TopicContentActivity to start the reply and user-info
 * screens. getView inflates a new row every time, decides from replyCount which reply views to
 * hide, and attaches four listeners to each row.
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

import app.community.model.CommentItem;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicReplyAdapter extends BaseAdapter
{
  /**
   * The order of addItem calls is the display order; positions index this list directly.
   */
  public LinkedList<CommentItem> items = new LinkedList<>();
  public Context context;

  /**
   * Both interfaces are empty markers; only the type matters, as a check on the host in the
   * constructor and as a cast target in the listeners.
   */
  public interface ReplyClickCallback
  {
  }

  public interface UserClickCallback
  {
  }

  public ReplyClickCallback replyCallback;
  public UserClickCallback userCallback;

  public TopicReplyAdapter(Context context)
  {
    super();
    this.context = context;
    // Both casts run at construction, so a context lacking either interface fails here with
    // ClassCastException rather than at the first click.
    this.replyCallback = (ReplyClickCallback)context;
    this.userCallback = (UserClickCallback)context;
  }

  /**
   * The argument order differs from CommentItem's constructor, where json comes third after
   * commentId and userId; callers must follow this method's order.
   */
  public void addItem(String json, int commentId, int userId, String avatar, String nick, String content, String name1, String con1, String name2, String con2, int count, String date)
  {
    items.add(new CommentItem(commentId, userId, json, avatar, nick, content, name1, con1, name2, con2, count, date));
  }

  @Override
  public int getCount()
  {
    return items.size();
  }

  @Override
  public Object getItem(int i)
  {
    return items.get(i);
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
    CommentItem item = items.get(i);

    ReplyViewHolder holder;
    // The reply blocks and the rank badge are set only when a row is inflated, so a recycled row
    // would keep another comment's layout; every row is inflated for its own comment.
    view = null;
    if (view == null)
    {
      holder = new ReplyViewHolder(this);
      view = LayoutInflater.from(context).inflate(R.layout.pinglun_item, viewGroup, false);

      // replyCount chooses the layout: 0 hides the whole reply area pinglun_wai, 1 hides only the
      // second reply huifu_2, and 2 or more keeps both; a negative count matches none of the three
      // branches, so the holder's views stay unset.
      if (item.replyCount == 0)
      {
        // 0 条回复
        view.findViewById(R.id.pinglun_wai).setVisibility(View.GONE);

        holder.avatar = (ImageView) view.findViewById(R.id.pinglun_img);
        holder.name = (TextView) view.findViewById(R.id.pinglun_name);
        holder.content = (TextView) view.findViewById(R.id.pinglun_con);
        holder.reply1Name = (TextView) view.findViewById(R.id.huifu_name_1);
        holder.reply1Content = (TextView) view.findViewById(R.id.huifu_con_1);
        holder.reply2Name = (TextView) view.findViewById(R.id.huifu_name_2);
        holder.reply2Content = (TextView) view.findViewById(R.id.huifu_con_2);
        holder.replyCount = (TextView) view.findViewById(R.id.huifu_num);
        holder.date = (TextView) view.findViewById(R.id.pinglun_date);
      }
      else if (item.replyCount == 1)
      {
        // 1 条回复
        view.findViewById(R.id.huifu_2).setVisibility(View.GONE);

        holder.avatar = (ImageView) view.findViewById(R.id.pinglun_img);
        holder.name = (TextView) view.findViewById(R.id.pinglun_name);
        holder.content = (TextView) view.findViewById(R.id.pinglun_con);
        holder.reply1Name = (TextView) view.findViewById(R.id.huifu_name_1);
        holder.reply1Content = (TextView) view.findViewById(R.id.huifu_con_1);
        holder.reply2Name = (TextView) view.findViewById(R.id.huifu_name_2);
        holder.reply2Content = (TextView) view.findViewById(R.id.huifu_con_2);
        holder.replyCount = (TextView) view.findViewById(R.id.huifu_num);
        holder.date = (TextView) view.findViewById(R.id.pinglun_date);
      }
      else if (item.replyCount >= 2)
      {
        // 2 条及以上回复
        holder.avatar = (ImageView) view.findViewById(R.id.pinglun_img);
        holder.name = (TextView) view.findViewById(R.id.pinglun_name);
        holder.content = (TextView) view.findViewById(R.id.pinglun_con);
        holder.reply1Name = (TextView) view.findViewById(R.id.huifu_name_1);
        holder.reply1Content = (TextView) view.findViewById(R.id.huifu_con_1);
        holder.reply2Name = (TextView) view.findViewById(R.id.huifu_name_2);
        holder.reply2Content = (TextView) view.findViewById(R.id.huifu_con_2);
        holder.replyCount = (TextView) view.findViewById(R.id.huifu_num);
        holder.date = (TextView) view.findViewById(R.id.pinglun_date);
      }

      try
      {
        // The JSON must contain a "user" object; a malformed string, a missing "user" or a rank
        // that is not an object throws JSONException, and the catch hides the badge just as a null
        // rank does.
        JSONObject user = new JSONObject(item.json).getJSONObject("user");
        if (user.isNull("rank"))
          view.findViewById(R.id.rank_color).setVisibility(View.GONE);
        else
        {
          JSONObject rank = user.getJSONObject("rank");
          TextView rankName = (TextView) view.findViewById(R.id.rank_name);
          // Only the rank's name is read; this code sets no colour on rank_color.
          rankName.setText(rank.getString("name"));
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        view.findViewById(R.id.rank_color).setVisibility(View.GONE);
      }

      // These two views are looked up outside the count branches, so every row gets them whatever
      // its replyCount.
      holder.replyLayout = view.findViewById(R.id.huifu_tz);
      holder.replyButton = (TextView) view.findViewById(R.id.huifu_pinglun);

      view.setTag(holder);
    }
    else
    {
      holder = (ReplyViewHolder) view.getTag();
    }

    // Binding repeats the count split; in the 0 branch the reply texts and count are left as
    // inflated because their container was hidden above.
    if (item.replyCount == 0)
    {
      // load the avatar image into the ImageView
      Glide.with(context).load(item.avatar).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.avatar);
      holder.name.setText(item.userName);
      holder.content.setText(item.content);
      holder.date.setText(item.date);
    }
    else if (item.replyCount == 1)
    {
      Glide.with(context).load(item.avatar).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.avatar);
      holder.name.setText(item.userName);
      holder.content.setText(item.content);
      holder.reply1Name.setText(item.reply1Name);
      holder.reply1Content.setText(item.reply1Content);
      // For example, replyCount 1 shows "共1条回复 >", and replyCount 3 in the next branch shows
      // "共3条回复 >".
      holder.replyCount.setText("共" + item.replyCount + "条回复 >");
      holder.date.setText(item.date);
    }
    else if (item.replyCount >= 2)
    {
      Glide.with(context).load(item.avatar).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.avatar);
      holder.name.setText(item.userName);
      holder.content.setText(item.content);
      holder.reply1Name.setText(item.reply1Name);
      holder.reply1Content.setText(item.reply1Content);
      holder.reply2Name.setText(item.reply2Name);
      holder.reply2Content.setText(item.reply2Content);
      holder.replyCount.setText("共" + item.replyCount + "条回复 >");
      holder.date.setText(item.date);
    }

    // Tapping the reply area or the reply button opens the same reply screen, and tapping the
    // avatar or the name opens the author's profile; each listener holds this row's item.
    holder.replyLayout.setOnClickListener(new OpenReplyClickListener(this, item));
    holder.replyButton.setOnClickListener(new OpenReplyButtonClickListener(this, item));
    holder.avatar.setOnClickListener(new OpenUserInfoListener(this, item));
    holder.name.setOnClickListener(new OpenUserInfoButtonListener(this, item));

    return view;
  }
}
