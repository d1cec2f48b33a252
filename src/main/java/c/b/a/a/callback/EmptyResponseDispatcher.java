/*
 * Runnable that calls onSuccess with an empty string on the listener held by a ResponseCallback.
 */
package c.b.a.a.callback;

public class EmptyResponseDispatcher implements Runnable {
    public final ResponseCallback owner;

    public EmptyResponseDispatcher(ResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onSuccess("");
    }
}
