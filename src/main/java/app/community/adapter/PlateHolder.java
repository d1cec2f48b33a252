/*
 * Holds the icon, title and post-count views of a plate row; PlateAdapter fills them after
 * inflation.
 */
package app.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 版块列表中每个项目的显示格式
 **/
public class PlateHolder {

    public ImageView icon;
    public TextView title;
    public TextView postCount;

    public PlateHolder(PlateAdapter adapter) {
        super();
    }
}
