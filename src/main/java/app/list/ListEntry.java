/*
 * Mutable holder of a view, a pinned flag, a weight and a position.
 */
package app.list;

import android.support.v7.widget.RecyclerView;

/**
 * An entry ordered by ItemOrderComparator.
 */
public class ListEntry {

    public RecyclerView view;
    public boolean pinned;
    public int weight;
    public int position;
}
