/*
 * Runnable that hands an IOException's message to a ResponseCallback2's listener through onError.
 * ResponseCallback2 posts it to the main looper.
 */
package c.b.a.a.callback;

import java.io.IOException;

public class FailureDispatcher2 implements Runnable {
    public final ResponseCallback2 owner;
    public final IOException error;

    public FailureDispatcher2(ResponseCallback2 owner, IOException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.listener.onError(error.getMessage());
    }
}
