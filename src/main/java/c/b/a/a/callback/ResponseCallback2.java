package c.b.a.a.callback;

import android.os.Handler;
import android.os.Looper;

import d.k0;
import d.r0;

import java.io.IOException;

/**
 * Forwards every outcome to the listener on the main thread through a main-looper Handler.
 */
public class ResponseCallback2 implements d.f {
    public final ResultCallback listener;

    public ResponseCallback2(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void b(k0 call, IOException e) {
        new Handler(Looper.getMainLooper()).post(new FailureDispatcher2(this, e));
    }

    @Override
    public void a(k0 call, r0 response) {
        try {
            String body = response.h.G();
            new Handler(Looper.getMainLooper()).post(new SuccessDispatcher2(this, body));
        } catch (IOException e) {
            // A failed body read is reported as success with empty text, never as onError.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new EmptyResponseDispatcher2(this));
        }
    }
}
