/*
 * Holds the avatar and name views of one user row; FollowAdapter sets both after inflation.
 */
package app.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 关注或粉丝的用户列表
 **/
public class FollowItemHolder {

    public ImageView icon;
    public TextView name;

    public FollowItemHolder(FollowAdapter adapter) {
        super();
    }
}
