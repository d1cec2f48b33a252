/*
 * Exercises AppUtils.postForm and uploadImage against the test server, with Result capturing
 * whichever callback fires and on which thread. post() runs one form request, waits for a
 * callback, checks that it arrived on the main looper's thread, and parses the success body as
 * JSON. The tests cover a normal answer, a stopped server, a body cut short, and an image upload
 * read back through its URL. Tests that break the server put it back before returning.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import app.util.AppUtils;
import backend.Store;
import c.b.a.a.callback.ResultCallback;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network layer (AppUtils over OkHttp) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends ServerTest {

    /** Records what reaches a ResultCallback, and on which thread. */
    static class Result implements ResultCallback {
        /**
         * Both stay null until their callback runs. thread is set by either callback, so waiting
         * on thread waits for whichever comes first.
         */
        String success, error;
        Thread thread;

        @Override
        public void onSuccess(String result) {
            success = result;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(String message) {
            // A null message is stored as an empty string, so error being non-null always marks
            // the error path.
            error = message == null ? "" : message;
            thread = Thread.currentThread();
        }
    }

    static JSONObject post(String url, String form) throws Exception {
        Result result = new Result();
        AppUtils.postForm(url, form, result);
        waitFor(() -> result.thread != null);
        assertSame(Looper.getMainLooper().getThread(), result.thread);
        // The error text serves as the assertion message, so a failed request reports what onError
        // received.
        assertNotNull(result.error, result.success);
        return new JSONObject(result.success);
    }

    @Test
    public void postFormDeliversAnswersAndErrorsOnTheMainThread() throws Exception {
        JSONObject config = post("https://api.community.example/api/get_sys_config", "");
        assertEquals(1, config.getInt("code"));
        assertEquals(server.store.config.get("purchase_card_url"), config.getJSONObject("data").getString("purchase_card_url"));

        // With the server stopped the request cannot be answered, yet onError must still arrive on
        // the main thread; startServer brings the server back for later tests.
        server.stop();
        Result refused = new Result();
        AppUtils.postForm("https://api.community.example/api/get_sys_config", "", refused);
        waitFor(() -> refused.thread != null);
        assertNotNull(refused.error);
        assertSame(Looper.getMainLooper().getThread(), refused.thread);
        startServer();
    }

    @Test
    public void aBodyCutShortReachesOnError() throws Exception {
        // The finally block resets api.base to the server's base whatever happens, so later tests
        // talk to the normal server again.
        answerCutShort();
        try {
            Result form = new Result(), upload = new Result();
            AppUtils.postForm("https://api.community.example/api/get_sys_config", "", form);
            // The temp file is left empty here, because both requests are expected to reach
            // onError.
            AppUtils.uploadImage("https://api.app.example/api/report/upload_image", File.createTempFile("pic", ".png").getPath(), upload);
            waitFor(() -> form.thread != null && upload.thread != null);
            assertNull(form.success);
            assertNotNull(form.error);
            assertNull(upload.success);
            assertNotNull(upload.error);
        } finally {
            System.setProperty("api.base", server.base());
        }
    }

    @Test
    public void uploadImageStoresTheFileUnderTheUserAndServesItBack() throws Exception {
        Store.User user = logIn("user@example.com");
        File png = File.createTempFile("pic", ".png");
        // These exact bytes are written to the file and later compared with what the returned URL
        // serves.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0};
        Files.write(png.toPath(), bytes);
        Result result = new Result();
        // The logged-in user's token goes in the query string, and the store records that user's
        // id on the upload.
        AppUtils.uploadImage("https://api.app.example/api/report/upload_image?token=" + AppUtils.getToken(
                org.robolectric.RuntimeEnvironment.getApplication()), png.getPath(), result);
        waitFor(() -> result.thread != null);
        String url = new JSONObject(result.success).getString("url");
        // Uploads are keyed by the last path segment of the returned URL.
        Store.Upload upload = server.store.uploads.get(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(user.id, upload.userId);
        assertEquals("image/png", upload.type);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
