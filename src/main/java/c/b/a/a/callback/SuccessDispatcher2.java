/*
 * Runnable that delivers a response body to a ResponseCallback2's listener; posting it to the main
 * looper puts onSuccess on the UI thread.
 */
package c.b.a.a.callback;

public class SuccessDispatcher2 implements Runnable {
    public final ResponseCallback2 owner;
    public final String message;

    public SuccessDispatcher2(ResponseCallback2 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.listener.onSuccess(message);
    }
}
