/*
 * Stand-in for the app's own HTTP API server (the real one cannot be had). JDK HttpServer on
 * 127.0.0.1; state lives in memory (StubApi), seeded from seed.json beside this file.
 * URL scheme, all on one base URL ("http://127.0.0.1:<port>", also System property altetix.host):
 *   GET  /app/<Module>/<action>?...   the API (module and action matched without regard to case)
 *   GET  /img/<name>                  placeholder PNG (solid colour) for any picture name
 *   PUT|POST /upload/<name>[?type=&uid=&id=]  body = the file's bytes, kept in memory (a name in
 *        use gets a "2_" prefix); replies 200 with the file's URL as plain text, GET on that URL
 *        serves it back. With type (Activity_pic_upload KEY_type: 2 avatar of uid, 5 shop picture
 *        of uid, 3 carousel, 4 cover, 6 description picture of goods id) it is also attached.
 *   GET  /apk/<name>.apk              generated APK for public/app_update (paced, honours Range: bytes=N-)
 *   GET  /Public/qrcode/?act=2&uid=N  QR code (ZXing) of the shop link (act=1: the invite link)
 *   GET  /goods/details?id=N          the goods page that shared links open
 * Start: StubServer.start() (free port, once per JVM) or main(port); reset() reloads the seed.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {
    private static HttpServer server;
    private static String base;
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** Starts the server on a free port (once per JVM) and returns its base URL. */
    public static String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server != null) return base;
        System.setProperty("java.awt.headless", "true");
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        reset();
        Thread starter = new Thread(server::start); // a daemon starter makes the dispatcher a daemon: tests can exit
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty("altetix.host", base);
        return base;
    }

    /** Reloads the seed: every change made through the API and every upload is dropped. */
    public static synchronized void reset() {
        if (server == null) {
            start();
            return;
        }
        uploads.clear();
        StubApi.load(JSON.parseObject(seedText(), Feature.OrderedField), base);
    }

    public static String baseUrl() {
        return base;
    }

    /** The live state (tables users, goods, orders, money_log, sms, feedback, ...), for tests. */
    public static JSONObject db() {
        return StubApi.db;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    private static String seedText() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (InputStream in = new FileInputStream(new File(System.getProperty("stub.seed", "stubs/server/stub/seed.json")))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            m.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String lp = path.toLowerCase(Locale.ROOT);
        String method = ex.getRequestMethod();
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (lp.startsWith("/app/")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if ("POST".equals(method) && type != null && type.startsWith("application/x-www-form-urlencoded"))
                    q.putAll(query(new String(body, StandardCharsets.UTF_8)));
                String route = lp.substring(5).replaceAll("/+$", "");
                JSONObject r = StubApi.call(route, q);
                if (r == null) json(ex, 404, StubApi.fail(-1, "no such endpoint: " + route));
                else json(ex, 200, r);
            } else if (lp.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (lp.startsWith("/upload/")) {
                String name = path.substring(8);
                if ("GET".equals(method)) {
                    byte[] b = uploads.get(name);
                    if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, URLConnection.guessContentTypeFromName(name), b);
                } else if (body.length == 0 || name.isEmpty()) {
                    send(ex, 400, "text/plain", "empty upload".getBytes(StandardCharsets.UTF_8));
                } else {
                    for (int i = 2; uploads.containsKey(name); i++) name = i + "_" + path.substring(8);
                    uploads.put(name, body);
                    String url = base + "/upload/" + name;
                    if (q.containsKey("type"))
                        StubApi.attach(StubApi.toInt(q.get("type")), StubApi.toInt(q.get("uid")), StubApi.toInt(q.get("id")), url);
                    send(ex, 200, "text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
                }
            } else if (lp.startsWith("/apk/")) {
                sendApk(ex, apk(db().getJSONObject("version")));
            } else if (lp.startsWith("/public/qrcode")) {
                int uid = StubApi.toInt(q.get("uid"));
                send(ex, 200, "image/png", qr("2".equals(q.get("act")) ? StubApi.shopLink(uid) : "http://weixin.shop.example/public/regist/pid/" + uid));
            } else if (lp.startsWith("/goods/details")) {
                send(ex, 200, "text/html; charset=utf-8", StubApi.goodsPage(StubApi.toInt(q.get("id"))).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, StubApi.fail(-1, "server error: " + e));
        }
    }

    private static void json(HttpExchange ex, int code, JSONObject r) throws IOException {
        send(ex, code, "application/json; charset=utf-8",
                JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static byte[] encode(BufferedImage im) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A solid-colour PNG whose colour follows from the name; banners and shop pictures are wide. */
    static byte[] png(String name) {
        return images.computeIfAbsent(name, n -> {
            int w = n.startsWith("ad_banner") || n.startsWith("shop") ? 480 : 240;
            BufferedImage im = new BufferedImage(w, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.setColor(Color.getHSBColor((n.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f));
            g.fillRect(0, 0, w, 240);
            g.dispose();
            return encode(im);
        });
    }

    /** The text as a QR code: black modules on white, with a quiet zone of four modules. */
    static byte[] qr(String text) {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int s = 8;
        BufferedImage im = new BufferedImage(m.getWidth() * s, m.getHeight() * s, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, im.getWidth(), im.getHeight());
        g.setColor(Color.BLACK);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                if (m.get(x, y)) g.fillRect(x * s, y * s, s, s);
        g.dispose();
        return encode(im);
    }

    /** Serves the APK at the pace of a slow mobile link (8 KB every 25 ms), from where "Range: bytes=N-" asks. */
    private static void sendApk(HttpExchange ex, byte[] b) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        if (from >= b.length) {
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
        ex.sendResponseHeaders(from > 0 ? 206 : 200, b.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = from; i < b.length; i += 8192) {
                out.write(b, i, Math.min(8192, b.length - i));
                out.flush();
                Thread.sleep(25);
            }
        } catch (IOException e) {
            // the app paused the download and closed the connection
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A zip laid out like an APK, of about the size the version record names. */
    static byte[] apk(JSONObject v) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                z.write(("<manifest package=\"com.cn.altetix\" android:versionCode=\"" + v.getIntValue("version") + "\"/>").getBytes(StandardCharsets.UTF_8));
                z.putNextEntry(new ZipEntry("classes.dex"));
                byte[] dex = new byte[Math.max(1024, v.getIntValue("apk_size"))];
                new Random(v.getIntValue("version")).nextBytes(dex);
                z.write(dex);
                z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                z.write("Manifest-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
