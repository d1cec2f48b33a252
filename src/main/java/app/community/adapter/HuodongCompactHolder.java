/*
 * Holds the image and title views of one compact activity row, filled by HuodongCompactAdapter.
 */
package app.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 活动列表的每一项
 **/
public class HuodongCompactHolder {

    public ImageView image;
    public TextView title;

    public HuodongCompactHolder(HuodongCompactAdapter adapter) {
        super();
    }
}
