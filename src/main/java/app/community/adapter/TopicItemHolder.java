/*
 * Public view slots for one row of the topic list: text views for title, content, author, date,
 * view count and reply count, one image slot for the single-image layout and three for the
 * multi-image layout; nothing is assigned here, so each starts null.
 */
package app.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主题帖子列表的每一项
 **/
public class TopicItemHolder {

    public TextView titleView;
    public TextView contentView;
    public TextView announcerView;
    public TextView dateView;
    public TextView viewCountView;
    public TextView replyCountView;
    public ImageView imageView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;

    /**
     * The adapter argument is not kept. getView fills the text fields for every type, imageView
     * for type 2 and imageView1 to imageView3 for type 3.
     */
    public TopicItemHolder(TopicListAdapter adapter) {
        super();
    }
}
