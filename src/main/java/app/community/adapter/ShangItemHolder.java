/*
 * Holds the image, title, description, points and exchange-button views of a shop row, which
 * ShangAdapter fills after inflating shang_item.
 */
package app.community.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商城列表的每一项
 **/
public class ShangItemHolder {

    public ImageView  image;
    public TextView title;
    public TextView description;
    public TextView points;
    public Button exchangeButton;

    public ShangItemHolder(ShangAdapter adapter) {
        super();
    }
}
