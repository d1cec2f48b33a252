/*
 * No-argument action, which ActionDismissClickListener runs before dismissing its dialog.
 */
package c.b.a.a.callback;

public interface VoidCallback {
    void execute();
}
