/*
 * Receives the id of the clicked view from the click listeners in this package.
 */
package c.b.a.a.callback;

public interface ViewIdCallback {
    void onIdSelected(int id);
}
