/*
 * Holds the name, status, tracking-number and date views of one exchange record row, set by
 * ShangRecordAdapter.
 */
package app.community.adapter;

import android.widget.TextView;

/**
 * 兑换记录的每一项
 **/
public class ShangRecordHolder {

    public TextView name;
    public TextView status;
    public TextView trackingNumber;
    public TextView date;

    public ShangRecordHolder(ShangRecordAdapter adapter) {
        super();
    }
}
