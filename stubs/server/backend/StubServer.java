// Stand-in backend for the app's tests and start (not part of the app): one HTTP server on a free loopback
// port that serves the paths of all five API hosts (the app swaps scheme and host for the `api.base`
// property), the captcha SVG and the uploaded files, from the in-memory Store.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** The server's state, for the tests' assertions and set-up. */
    public final Store store;
    private final HttpServer http;
    private final Api api;
    /** The next API request whose form this pattern is found in is refused with code 0, once (for the tests). */
    public volatile Pattern failOnce;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort(), Store.readSeed());
        api = new Api(store);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with the seed loaded. */
    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", the value for the app's `api.base`. */
    public String base() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The code shown by the last captcha image served. */
    public String lastCaptcha() {
        synchronized (store) {
            return store.lastCaptcha;
        }
    }

    /** Adds a VIP card the server will accept once: vipType 1 月费, 2 年费, 3 永久; days of VIP it gives. */
    public void addCard(String code, int vipType, int days) {
        synchronized (store) {
            store.cards.put(code, new int[] {vipType, days});
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/uploads/")) {
                Store.Upload up;
                synchronized (store) {
                    up = store.uploads.get(path.substring(9));
                }
                if (up == null) send(ex, 404, "application/json; charset=utf-8", Json.write(Api.fail("文件不存在")).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, up.type, up.data);
                return;
            }
            if (path.equals("/api/user/get_reg_captcha")) {
                String code;
                synchronized (store) {
                    code = store.newCaptcha();
                }
                String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"120\" height=\"40\" viewBox=\"0 0 120 40\">"
                        + "<rect width=\"120\" height=\"40\" fill=\"#eef2f7\"/>"
                        + "<line x1=\"6\" y1=\"30\" x2=\"114\" y2=\"12\" stroke=\"#b8c4d6\" stroke-width=\"2\"/>"
                        + "<text x=\"60\" y=\"29\" font-family=\"monospace\" font-size=\"24\" font-weight=\"bold\""
                        + " text-anchor=\"middle\" fill=\"#3a5a8c\" letter-spacing=\"4\">" + code + "</text></svg>";
                ex.getResponseHeaders().set("Cache-Control", "no-store");
                send(ex, 200, "image/svg+xml", svg.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> answer = null;
            if (path.startsWith("/api/")) {
                Req r = new Req(ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst("Content-Type"));
                Pattern fail = failOnce;
                if (fail != null && fail.matcher(new String(body, StandardCharsets.UTF_8)).find()) {
                    failOnce = null;
                    answer = Api.fail("请稍后重试");
                } else {
                    synchronized (store) {
                        answer = api.call(path.substring(5), r);
                    }
                }
            }
            if (answer == null) send(ex, 404, "application/json; charset=utf-8", Json.write(Api.fail("接口不存在")).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Json.write(Api.fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One request: form fields (lenient), the query, and the multipart part "file". */
    static final class Req {
        private static final Pattern KEY = Pattern.compile("[A-Za-z_][A-Za-z0-9_\\[\\]]*");
        final Map<String, String> raw = new HashMap<>(), query = new HashMap<>();
        byte[] file;
        String fileType;

        Req(String rawQuery, byte[] body, String contentType) {
            split(rawQuery == null ? "" : rawQuery, query);
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
            if (contentType != null && contentType.startsWith("multipart/") && b.find()) multipart(body, b.group(1));
            else split(new String(body, StandardCharsets.UTF_8), raw);
        }

        /** Splits on '&', then on the first '='; a piece that is no "key=" joins the value before it (a raw '&'). */
        private static void split(String s, Map<String, String> into) {
            String last = null;
            for (String piece : s.split("&", -1)) {
                int eq = piece.indexOf('=');
                if (eq > 0 && KEY.matcher(piece.substring(0, eq)).matches()) {
                    last = piece.substring(0, eq);
                    into.put(last, piece.substring(eq + 1));
                } else if (last != null) {
                    into.put(last, into.get(last) + "&" + piece);
                }
            }
        }

        /** A field's value: URL-decoded when it decodes cleanly, else as sent (most values come unencoded). */
        String get(String k) {
            String v = raw.get(k);
            if (v == null) return "";
            return v.matches("(?s).*%[0-9A-Fa-f]{2}.*") ? decode(v, v) : v;
        }

        /** A field the app always URL-encodes (login, register, change_info, comments, replies, goods, wishes, searches): '+' is a space. */
        String dec(String k) {
            String v = raw.getOrDefault(k, "");
            return decode(v, v);
        }

        int num(String k) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String token() {
            String t = get("token");
            return t.isEmpty() ? query.getOrDefault("token", "") : t;
        }

        private static String decode(String v, String fallback) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = v.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < b.length; i++) {
                if (b[i] == '+') {
                    out.write(' ');
                } else if (b[i] == '%') {
                    if (i + 2 >= b.length || Character.digit(b[i + 1], 16) < 0 || Character.digit(b[i + 2], 16) < 0) return fallback;
                    out.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
                    i += 2;
                } else {
                    out.write(b[i]);
                }
            }
            try {
                return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(out.toByteArray())).toString();
            } catch (CharacterCodingException e) {
                return fallback;
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    int end = next - 2 >= headEnd + 4 ? next - 2 : next; // the CRLF before the delimiter
                    byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                    Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(head);
                    boolean named = name.find();
                    if (named && name.group(1).equals("file")) {
                        file = data;
                        fileType = type.find() ? type.group(1).trim() : null;
                    } else if (named) {
                        raw.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
