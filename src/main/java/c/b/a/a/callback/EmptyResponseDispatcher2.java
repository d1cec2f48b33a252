/*
 * Runnable that calls onSuccess with an empty string on the listener held by a ResponseCallback2.
 */
package c.b.a.a.callback;

public class EmptyResponseDispatcher2 implements Runnable {
    public final ResponseCallback2 owner;

    public EmptyResponseDispatcher2(ResponseCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onSuccess("");
    }
}
