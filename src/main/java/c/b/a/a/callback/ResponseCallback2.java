/*
 * OkHttp callback that delivers outcomes to a ResultCallback on the main thread. The body is read
 * on OkHttp's calling thread and posted through SuccessDispatcher2. Request failures and body-read
 * failures go through FailureDispatcher2. Any readable body counts as success, whatever the HTTP
 * status.
 */
package c.b.a.a.callback;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

public class ResponseCallback2 implements okhttp3.Callback {
    public final ResultCallback listener;

    public ResponseCallback2(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        new Handler(Looper.getMainLooper()).post(new FailureDispatcher2(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // string() reads the whole body here, off the main thread, before anything is posted.
            String body = response.body().string();
            new Handler(Looper.getMainLooper()).post(new SuccessDispatcher2(this, body));
        } catch (IOException e) {
            // A failed body read is reported as an error, like a failed request.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new FailureDispatcher2(this, e));
        }
    }
}
