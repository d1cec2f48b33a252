/*
 * Plain holder for the views of one app-list row; AppListAdapter fills its fields after inflating,
 * and the constructor leaves them all null.
 */
package app.community.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 应用列表的内容显示格式
 **/
public class AppItemHolder {

    public ImageView icon;
    public TextView  title;
    public TextView size;
    public TextView type;
    public Button downloadButton;

    public AppItemHolder(AppListAdapter adapter) {
        super();
    }
}
