/*
 * Holds a list of RecyclerView view holders plus maxCount, set to 5, and lastOffset and lastTime,
 * both starting at zero.
 */
package app.list;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class ListState {

    public final ArrayList<RecyclerView.ViewHolder> items;
    public int maxCount;
    public long lastOffset;
    public long lastTime;

    public ListState() {
        this.items = new ArrayList<>();
        this.maxCount = 5;
        this.lastOffset = 0;
        this.lastTime = 0;
    }
}
