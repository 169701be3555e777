/*
 * Runs on the JDK's HttpServer, bound to a free loopback port. Each POST body is recorded in
 * fetches before it is answered. A body that is not JSON also gets a 400, and only videos that are
 * found count in videoDownloads.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad server, on a loopback port. POST /ad answers from the request's
 * Application.AdContainerToken: the ad added for that token (its video served back from here),
 * 204 for a token with no ad, a 400 error body when the token is missing. GET /v/name serves the
 * video's bytes.
 */
public final class AdServer {

    /** The packages of the target every ad here has. */
    public static final String APP_PACKAGE = "com.example.advertised";
    public static final String FIRST_MARKET_PACKAGE = "com.example.market.first";
    public static final String SECOND_MARKET_PACKAGE = "com.example.market.second";

    /** Every fetch's request body, in order. */
    public final List<JSONObject> fetches = new CopyOnWriteArrayList<>();
    public final AtomicInteger videoDownloads = new AtomicInteger();

    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, JSONObject> ads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> videos = new ConcurrentHashMap<>();

    public AdServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        server.createContext("/ad", this::fetch);
        server.createContext("/v/", this::video);
        server.start();
    }

    /** The address an app gives the SDK. */
    public String url() {
        return baseUrl + "/ad";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Serves an ad of this type for the container token, with its video under /v/fileName; a null
     * video is not found there.
     */
    public void addAd(String containerToken, int adType, boolean disableSdk, String fileName, byte[] video) throws JSONException {
        if (video != null)
            videos.put(fileName, video);
        ads.put(containerToken, new JSONObject()
                .put("adId", ads.size() + 1)
                .put("adType", adType)
                .put("disableSdk", disableSdk)
                .put("banner", new JSONObject().put("url", baseUrl + "/banner"))
                .put("video", new JSONObject().put("url", baseUrl + "/v/" + fileName).put("mimeType", "video/mp4"))
                .put("target", new JSONObject()
                        .put("fallbackUrl", baseUrl + "/landing")
                        .put("app", new JSONObject().put("url", "advertised://open").put("packageName", APP_PACKAGE))
                        .put("market", new JSONArray()
                                .put(market(SECOND_MARKET_PACKAGE, 2))
                                .put(market(FIRST_MARKET_PACKAGE, 1)))));
    }

    private static JSONObject market(String packageName, int priority) throws JSONException {
        return new JSONObject().put("url", "market://details?id=" + APP_PACKAGE)
                .put("packageName", packageName).put("priority", priority);
    }

    private void fetch(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            fetches.add(request);
            String token = request.getJSONObject("Application").optString("AdContainerToken", null);
            if (token == null) {
                send(exchange, 400, new JSONObject().put("status", 400).put("code", 1001)
                        .put("message", "AdContainerToken is missing").toString().getBytes(StandardCharsets.UTF_8));
            } else if (ads.containsKey(token)) {
                send(exchange, 200, new JSONObject().put("status", 200).put("data", ads.get(token))
                        .toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 204, null);
            }
        } catch (JSONException e) {
            send(exchange, 400, e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void video(HttpExchange exchange) throws IOException {
        byte[] video = videos.get(exchange.getRequestURI().getPath().substring("/v/".length()));
        if (video != null)
            videoDownloads.incrementAndGet();
        send(exchange, video != null ? 200 : 404, video);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; )
            bytes.write(buffer, 0, read);
        return bytes.toByteArray();
    }
}
