/*
 * Two static helpers. One writes a debug line of label and body under TAG; the other renders bytes
 * as hex.
 */
package c.b.a.a.callback;

import android.util.Log;

/**
 * Debug log of server responses, and the hex form of a file's first bytes for the upload.
 */
public class ResponseLogger {
    /**
     * Tests read log lines back by this tag.
     */
    public static String TAG = "ResponseLogger";

    public static void log(String body, String label) {
        Log.d(TAG, label + " " + body);
    }

    /**
     * Upper-case hex without separators, for example {(byte) 0xFF, 0x0A} gives "FF0A".
     */
    public static String bytesToHex(byte[] bytes) {
        // An empty array yields an empty string.
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // The 0xFF mask widens the byte to an int from 0 to 255, so (byte) 0x80, which is
            // -128, becomes 128 and prints as 80.
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
