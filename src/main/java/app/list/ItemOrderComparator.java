/*
 * Orders ListEntry objects for sorting: entries with a view precede those without, and pinned
 * entries precede unpinned ones. After that a higher weight comes first, and a lower position
 * breaks ties.
 */
package app.list;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        int positionDelta;
        int result = 1;
        int order = 0;
        ListEntry first = (ListEntry) o1;
        ListEntry second = (ListEntry) o2;
        // entries that have a view come first
        if ((first.view == null ? 1 : 0) != (second.view == null ? 1 : 0)) {
            if (first.view != null) {
                result = -1;
            }

            return result;
        }

        if (first.pinned == second.pinned) {
            // Reversed subtraction puts larger weights first: weights 5 and 3 give 3 - 5 = -2, so
            // the weight-5 entry sorts before.
            order = second.weight - first.weight;
            if (order != 0) {
                return order;
            }

            positionDelta = first.position - second.position;
            if (positionDelta != 0) {
                order = positionDelta;
            }

            return order;
        }

        // pinned entries come first
        if (first.pinned) {
            result = -1;
        }

        return result;
    }
}
