/*
 * Runnable that hands an IOException's message to a ResponseCallback's listener through onError.
 * ResponseCallback posts it to the main looper.
 */
package c.b.a.a.callback;

import java.io.IOException;

public class FailureDispatcher implements Runnable {
    public final ResponseCallback owner;
    public final IOException error;

    public FailureDispatcher(ResponseCallback owner, IOException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.listener.onError(error.getMessage());
    }
}
