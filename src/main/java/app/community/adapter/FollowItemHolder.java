package app.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用户关注的版块
 **/
public class FollowItemHolder {

    public ImageView icon;
    public TextView name;

    /**
     * The adapter argument is not kept. getView fills both view fields.
     */
    public FollowItemHolder(FollowAdapter adapter) {
        super();
    }
}
