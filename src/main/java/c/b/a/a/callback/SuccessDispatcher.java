/*
 * Runnable that delivers a response body to a ResponseCallback's listener; posting it to the main
 * looper puts onSuccess on the UI thread.
 */
package c.b.a.a.callback;

public class SuccessDispatcher implements Runnable {
    public final ResponseCallback owner;
    public final String message;

    public SuccessDispatcher(ResponseCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.listener.onSuccess(message);
    }
}
