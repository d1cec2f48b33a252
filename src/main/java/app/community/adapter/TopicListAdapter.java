/*
 * Holds an in-memory list of topic rows and turns each into one of three row layouts for an
 * AdapterView. Each add method appends a TopicItem built with the constructor that fills the
 * matching image fields, and the caller passes the type that goes with it: 1 for text only, 2 for
 * one image, 3 for three images. getItemViewType maps that type to a recycling bucket. getView
 * then either inflates a fresh layout and caches its child views in a TopicItemHolder tag, or
 * reuses a row of the same type and resets its badges. Both paths then bind the text and, for
 * types 2 and 3, load images with Glide.
 */
package app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.community.model.TopicItem;

import java.util.ArrayList;

//主题帖子列表适配器
public  class TopicListAdapter extends BaseAdapter {
    /**
     * Used both by LayoutInflater.from when inflating rows and as the context of every Glide load.
     */
    public Context context;
    // 数据源
    public ArrayList<TopicItem> topics = new ArrayList<>();

//构造函数
public TopicListAdapter(Context context) {
    this.context = context;
}
    // 添加一个带三张图片的主题
    public void addThreeImageItem(int topicId, String title, String content, String announcer, String date, int viewCount,
                         int replyCount, String imageUrl1, String imageUrl2, String imageUrl3,
                         boolean isNew, boolean isNice, boolean isHot, int type) {
        // Only appends and sends no change notice, so a list already on screen shows the new row
        // once notifyDataSetChanged runs. Pass type 3, since getView reads imageUrl1 to imageUrl3
        // only for that type.
        topics.add(new TopicItem(topicId, title, content, announcer, date, viewCount, replyCount, imageUrl1, imageUrl2, imageUrl3, isNew, isNice, isHot, type));
    }

    // 添加一个带单张图片的主题
    public void addOneImageItem(int topicId, String title, String content, String announcer, String date, int viewCount,
                         int replyCount, String imageUrl,
                         boolean isNew, boolean isNice, boolean isHot, int type) {
        // Stores imageUrl in singleImageUrl, which getView loads only when type is 2.
        topics.add(new TopicItem(topicId, title, content, announcer, date, viewCount, replyCount, imageUrl, isNew, isNice, isHot, type));
    }

    // 添加一个无图片的主题
    public void addTextItem(int topicId, String title, String content, String announcer, String date, int viewCount,
                         int replyCount,
                         boolean isNew, boolean isNice, boolean isHot, int type) {
        // No image field is set, so pass type 1, which binds text only.
        topics.add(new TopicItem(topicId, title, content, announcer, date, viewCount, replyCount,isNew, isNice, isHot, type));
    }


    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the topic's topicId.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One row layout per type, so the list hands getView only a row of the topic's own type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps types 1, 2 and 3 to view types 0, 1 and 2, the range getViewTypeCount allows. For
        // example, a three-image topic (type 3) gets view type 2 and only ever reuses three-image
        // rows.
        return topics.get(position).type - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicItemHolder holder;
        View view;
        TopicItem topic = topics.get(position);

        // There is no row to recycle, so inflate the layout for this topic's type and look up its
        // child views once, storing them in the holder.
        if (convertView == null) {
            holder = new TopicItemHolder(this);
            // Text-only layout: the holder gets the six text views and no image view.
            if(topic.type == 1)
            {
                view = LayoutInflater.from(context).inflate(R.layout.plate_topic_list_item, parent, false);

                // Badge visibility is set here at inflate time, and again below for a reused
                // row, which otherwise keeps the badges it was built with.
                if(topic.isNew)
                {
                    View newView = view.findViewById(R.id.topic_new);
                    newView.setVisibility(View.VISIBLE);
                }

                if(topic.isNice)
                {
                    View liangView = view.findViewById(R.id.topic_liang);
                    liangView.setVisibility(View.VISIBLE);
                }

                if(topic.isHot)
                {
                    View reView = view.findViewById(R.id.topic_re);
                    reView.setVisibility(View.VISIBLE);
                }

                holder.titleView = (TextView) view.findViewById(R.id.topic_title);
                holder.contentView = (TextView) view.findViewById(R.id.topic_con);
                holder.announcerView = (TextView) view.findViewById(R.id.topic_announcer);
                holder.dateView = (TextView) view.findViewById(R.id.topic_date);
                holder.viewCountView = (TextView) view.findViewById(R.id.topic_liulan_num);

                holder.replyCountView = (TextView) view.findViewById(R.id.topic_huifu_num);
            }
            else if (topic.type == 2)
            {
                // One-image layout: the same six text views plus imageView, which receives
                // singleImageUrl.
                view = LayoutInflater.from(context).inflate(R.layout.plate_topic_list_item_2, parent, false);

                if(topic.isNew)
                {
                    View newView = view.findViewById(R.id.topic_new);
                    newView.setVisibility(View.VISIBLE);
                }

                if(topic.isNice)
                {
                    View liangView = view.findViewById(R.id.topic_liang);
                    liangView.setVisibility(View.VISIBLE);
                }

                if(topic.isHot)
                {
                    View reView = view.findViewById(R.id.topic_re);
                    reView.setVisibility(View.VISIBLE);
                }

                holder.titleView = (TextView) view.findViewById(R.id.topic_title);
                holder.contentView = (TextView) view.findViewById(R.id.topic_con);
                holder.announcerView = (TextView) view.findViewById(R.id.topic_announcer);
                holder.dateView = (TextView) view.findViewById(R.id.topic_date);
                holder.viewCountView = (TextView) view.findViewById(R.id.topic_liulan_num);

                holder.replyCountView = (TextView) view.findViewById(R.id.topic_huifu_num);

                holder.imageView = (ImageView) view.findViewById(R.id.topic_oneimg);

            }

            else if (topic.type == 3)
            {
                // Three-image layout: the six text views plus imageView1 to imageView3.
                view = LayoutInflater.from(context).inflate(R.layout.plate_topic_list_item_3, parent, false);

                if(topic.isNew)
                {
                    View newView = view.findViewById(R.id.topic_new);
                    newView.setVisibility(View.VISIBLE);
                }

                if(topic.isNice)
                {
                    View liangView = view.findViewById(R.id.topic_liang);
                    liangView.setVisibility(View.VISIBLE);
                }

                if(topic.isHot)
                {
                    View reView = view.findViewById(R.id.topic_re);
                    reView.setVisibility(View.VISIBLE);
                }

                holder.titleView = (TextView) view.findViewById(R.id.topic_title);
                holder.contentView = (TextView) view.findViewById(R.id.topic_con);
                holder.announcerView = (TextView) view.findViewById(R.id.topic_announcer);
                holder.dateView = (TextView) view.findViewById(R.id.topic_date);
                holder.viewCountView = (TextView) view.findViewById(R.id.topic_liulan_num);

                holder.replyCountView = (TextView) view.findViewById(R.id.topic_huifu_num);

                holder.imageView1 = (ImageView) view.findViewById(R.id.topic_twoimg1);
                holder.imageView2 = (ImageView) view.findViewById(R.id.topic_twoimg2);
                holder.imageView3 = (ImageView) view.findViewById(R.id.topic_twoimg3);
            }
            else
            {
                view = convertView;
            }
            // The holder rides on the row's tag, so the reuse branch gets the cached views back
            // without another lookup.
            view.setTag(holder);
        } else {
            view = convertView;
            // Rows are recycled only within one view type, so this row was inflated for the same
            // type and its holder already has the views this topic binds.
            holder = (TopicItemHolder) view.getTag();
            // The badge views are not kept in the holder, so each reuse looks them up again and
            // sets them to VISIBLE or GONE from the current topic's flags.
            view.findViewById(R.id.topic_new).setVisibility(topic.isNew ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.topic_liang).setVisibility(topic.isNice ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.topic_re).setVisibility(topic.isHot ? View.VISIBLE : View.GONE);
        }

        // Binding runs for new and reused rows alike. Counts go through String.valueOf because
        // setText with a bare int would be taken as a string resource id; a viewCount of 42 shows
        // as the text 42.
        if(topic.type == 1)
        {
            holder.titleView.setText(topic.title);
            holder.contentView.setText(topic.content);
            holder.announcerView.setText(topic.announcer);
            holder.dateView.setText(topic.date);
            holder.viewCountView.setText(String.valueOf(topic.viewCount));
            holder.replyCountView.setText(String.valueOf(topic.replyCount));
        }
        else if (topic.type == 2)
        {
            holder.titleView.setText(topic.title);
            holder.contentView.setText(topic.content);
            holder.announcerView.setText(topic.announcer);
            holder.dateView.setText(topic.date);
            holder.viewCountView.setText(String.valueOf(topic.viewCount));
            holder.replyCountView.setText(String.valueOf(topic.replyCount));

            try {
                // dontAnimate shows the image without Glide's default fade, and RESOURCE keeps the
                // decoded, transformed result in the disk cache. A thrown exception is printed,
                // and the row is still returned with its text set.
                Glide.with(context)
                        .load(topic.singleImageUrl)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.imageView);
            } catch (Exception e) {
                // 捕获异常并打印错误信息
                e.printStackTrace();
            }

        }

        else if (topic.type == 3)
        {
            // The text and all three loads share one try, so an exception stops every step after
            // it. For example, a failure in the first load leaves imageView2 and imageView3
            // without a new request.
            try {
                holder.titleView.setText(topic.title);
                holder.contentView.setText(topic.content);
                holder.announcerView.setText(topic.announcer);
                holder.dateView.setText(topic.date);
                holder.viewCountView.setText(String.valueOf(topic.viewCount));
                holder.replyCountView.setText(String.valueOf(topic.replyCount));

                Glide.with(context)
                        .load(topic.imageUrl1)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.imageView1);

            Glide.with(context)
                        .load(topic.imageUrl2)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.imageView2);

                Glide.with(context)
                        .load(topic.imageUrl3)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.imageView3);

            } catch (Exception e) {
                // 捕获异常并打印错误信息
                e.printStackTrace();
            }

        }

        return view;
    }
}
