/*
 * Two-outcome listener: onSuccess receives a response body and onError receives a failure message.
 */
package c.b.a.a.callback;

public interface ResultCallback {
    void onSuccess(String result);
    void onError(String message);
}
