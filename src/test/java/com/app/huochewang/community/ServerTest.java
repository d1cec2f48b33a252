/*
 * Runs a StubServer once per test class and sets the "api.base" system property to its base URL,
 * which points the app at it. The static helpers build on that server: logIn and makeVip read and
 * change server.store. waitFor pumps the main looper so answers from background network threads
 * reach their callbacks on the test thread. answerCutShort sets "api.base" to a loopback socket
 * that sends truncated replies. pick and pickImage answer an activity's ACTION_PICK through the
 * Media provider, and Media.path must be set before that provider is queried.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import backend.Json;
import backend.Store;
import backend.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Starts the stand-in backend and points the app at it; waits for answers on the main looper. */
public abstract class ServerTest {

    /**
     * Static so the class-level hooks and the static helpers share one server per test class;
     * subclasses read and seed its store directly.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        // Set only after start() returns, so base() already names the bound server.
        System.setProperty("api.base", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared on stop so the property no longer names a server that has shut down.
        System.clearProperty("api.base");
    }

    /** Stores a logged-in session of the seeded user with this email, as the login and profile answers do. */
    public static Store.User logIn(String email) {
        Store.User user = server.store.userByEmail(email);
        // Writes the same keys a real login stores: the server-issued token, login_status, the
        // email and the user JSON. commit() writes synchronously, so an activity built on the next
        // line already sees the session.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("token", server.store.issueToken(user)).putBoolean("login_status", true)
                .putString("email", email).putString("user_data", Json.write(server.store.userJson(user, null)))
                .commit();
        return user;
    }

    /** Makes the seeded user with this email a 永久会员 on the store; no seeded user is VIP. */
    public static void makeVip(String email) {
        Store.User user = server.store.userByEmail(email);
        // The javadoc names this vipType value 永久会员. A vipUntil ten years ahead keeps the
        // membership current for any run of the tests.
        user.vipType = 3;
        user.vipUntil = LocalDateTime.now().plusYears(10);
    }

    public static String text(View root, int id) {
        // Throws if the id is absent from this tree or does not belong to a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Points the app at a loopback socket that answers every request with a body cut short and then ends
     * the connection; returns the request lines it got. Tests set `api.base` back when done.
     */
    public static List<String> answerCutShort() throws IOException {
        // Content-Length promises 100 bytes, but the body carries only 9, so the client meets end
        // of stream partway through the JSON.
        String reply = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 100\r\n\r\n{\"code\":1";
        // Port 0 lets the system pick a free port, and the socket binds to loopback only.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Copy-on-write because the accept thread adds request lines while the test thread reads
        // the returned list.
        List<String> requests = new CopyOnWriteArrayList<>();
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    // Records only the first line, e.g. the method, path and protocol; the other
                    // headers are left for the drain below.
                    requests.add(in.readLine());
                    s.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                    // Half-closes the socket so the client sees end of stream after the short
                    // body, while the input side stays open.
                    s.shutdownOutput();
                    // Reads until the client closes its side; closing while request bytes are
                    // still unread could reset the connection instead of ending it in order.
                    while (in.read() != -1) {
                        // until the client lets go
                    }
                } catch (IOException e) {
                    // the next connection
                }
            }
        });
        // The accept loop never exits and the ServerSocket is never closed, so the thread must be
        // a daemon or it would keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        System.setProperty("api.base", "http://127.0.0.1:" + socket.getLocalPort());
        return requests;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task queued on the main looper, including callbacks posted from
            // background threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after the condition, so a condition that turns true just at the
            // deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The gallery's answer to ACTION_PICK: the MediaStore DATA column holds the picked file's path. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pick sets the path
         * before the provider is registered and queried.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            // Returns a single row whatever the URI or selection, so any query on the picked URI
            // yields this path, or null when path is null.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Picks a PNG from the gallery in answer to the activity's ACTION_PICK. */
    public static void pickImage(Activity a, View tap) throws Exception {
        File png = File.createTempFile("pick", ".png");
        png.deleteOnExit();
        // Writes fixed PNG bytes, so the picked file is a real image the app can decode.
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPwmvAIK2IYWhIAOU1vAbrq2bEAAAAASUVORK5CYII="));
        pick(a, tap, png.getPath());
    }

    /** Picks the gallery row whose DATA column holds this path (null when the gallery gives none). */
    public static void pick(Activity a, View tap, String path) {
        tap.performClick();
        // The tap must start an activity for result; its intent is then checked to be ACTION_PICK.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Media.path = path;
        // Registers Media under MediaStore.AUTHORITY, so the app's query on the returned media URI
        // reaches it.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        // Appends row id 7 to the pick intent's URI. Media ignores the id and always answers with
        // Media.path.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "7")));
    }
}
