/*
 * Plain holder for the views of one card row, typed against SignInAdapter; the constructor ignores
 * the adapter and leaves every view null.
 */
package app.community.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 卡片列表的每一项
 **/
public class CardHolder {

    public CardView card;
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public TextView badge;

    public CardHolder(SignInAdapter adapter) {
        super();
    }
}
