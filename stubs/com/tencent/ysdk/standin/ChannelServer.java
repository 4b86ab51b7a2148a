// Stand-in for the channel SDK's HTTP server (YSDK_URL in ysdkconf.ini), which can't be had: the
// JDK's HttpServer on 127.0.0.1. Each path has one endpoint in PATHS below; it reads the request's
// query and form parameters and computes the JSON answer that the SDK's parsers read (RAW_PATHS: a
// page, a file or plain text instead). An unknown path answers 404. Each request is kept in
// requests, in the order it came. A part of the SDK that calls another path adds one line to PATHS
// and the method that answers it. A JSON object posted is read as parameters too (its top keys).
package com.tencent.ysdk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChannelServer {

    /** One path's answer to a request. */
    public interface Endpoint {
        JSONObject answer(Request request) throws JSONException;
    }

    /** A request as the server got it: its query and form parameters together. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        /** The address the request came to ("http://host:port"), for the addresses in answers. */
        public String base = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** One path's answer that isn't JSON (a page, a file, plain text); a null body answers 404. */
    public interface RawEndpoint {
        byte[] answer(Request request);
    }

    private static final Map<String, Endpoint> PATHS = new HashMap<String, Endpoint>();
    private static final Map<String, RawEndpoint> RAW_PATHS = new HashMap<String, RawEndpoint>();
    private static final Map<String, String> RAW_TYPES = new HashMap<String, String>();
    /** The version of the SDK plugin that the server holds. */
    private static final int PLUGIN_VERSION = 1;
    /** The images uploaded for shares, by the MD5 of their bytes. */
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<String, byte[]>();

    static {
        PATHS.put("/config/pull_switch", ChannelServer::pullSwitch);
        SignInServer.register(PATHS);
        PATHS.put("/config/pull_new_config", ChannelServer::pullNewConfig);
        PATHS.put("/share/upload_image", ChannelServer::uploadImage);
        raw("/share/image", "image/png", r -> IMAGES.get(r.param("id")));
        raw("/share/bbs", "text/html; charset=utf-8", ChannelServer::bbsPage);
        raw("/plugin/base.apk", "application/octet-stream",
                r -> String.valueOf(PLUGIN_VERSION).equals(r.param("version")) ? plugin() : null);
        raw("/d", "text/plain", ChannelServer::httpDns);
        PATHS.put("/pay/sandbox_config", PayPlayEndpoints::sandboxConfig);
        PATHS.put("/pay/encode_pay_info", PayPlayEndpoints::encodePayInfo);
        PATHS.put("/antiaddiction/report", PayPlayEndpoints::antiAddictionReport);
        PhoneServer.register(PATHS);
        raw("/phone/gateway", "text/plain", PhoneServer::gateway);
        raw("/phone/captcha/index.html", "text/html; charset=utf-8", PhoneServer::captchaPage);
        PATHS.put("/icon/config", IconServer::iconConfig);
        PATHS.put("/icon/feature_list", IconServer::featureList);
        PATHS.put("/msg/get_msgbox", IconServer::messages);
        PATHS.put("/msg/clean_badges", IconServer::cleanBadges);
        PATHS.put("/ad/banner", IconServer::banner);
        raw("/pic", "image/png", IconServer::picture);
        raw("/icon/page", "text/html; charset=utf-8", IconServer::page);
        raw("/ad/page", "text/html; charset=utf-8", IconServer::page);
    }

    private static void raw(String path, String type, RawEndpoint endpoint) {
        RAW_PATHS.put(path, endpoint);
        RAW_TYPES.put(path, type);
    }

    private static ChannelServer running;
    public final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final HttpServer server;

    private ChannelServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The server on the port of the configured address. It runs until another class loader's copy
     * of this class (another Robolectric sandbox) takes the port over.
     */
    public static synchronized ChannelServer start(int port) throws IOException {
        Object current = System.getProperties().get(ChannelServer.class.getName());
        if (running == null || current != running.server) {
            if (current instanceof HttpServer) {
                ((HttpServer) current).stop(0);
            }
            running = new ChannelServer(port);
            System.getProperties().put(ChannelServer.class.getName(), running.server);
        }
        return running;
    }

    /** The port it listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** The address that the running server answers at, for the addresses its answers hand out. */
    static String address() {
        return "http://127.0.0.1:" + running.port();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (posted.startsWith("{")) {
            parseJson(posted, request.params);
        } else {
            parse(posted, request.params);
        }
        request.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        requests.add(request);
        Endpoint endpoint = PATHS.get(request.path);
        RawEndpoint rawEndpoint = RAW_PATHS.get(request.path);
        byte[] body = null;
        int status = 200;
        try {
            if (endpoint != null) {
                body = endpoint.answer(request).toString().getBytes(StandardCharsets.UTF_8);
            } else if (rawEndpoint != null) {
                body = rawEndpoint.answer(request);
            }
        } catch (JSONException e) {
            body = new byte[0];
            status = 500;
        }
        if (body == null) {
            body = new byte[0];
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", rawEndpoint != null ? RAW_TYPES.get(request.path)
                : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseJson(String text, Map<String, String> params) {
        try {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key).toString());
            }
        } catch (JSONException e) {
            // not JSON: no parameters
        }
    }

    /** The answer's head: ret 0 is success, else ret and flag carry the error and msg says why. */
    static JSONObject result(int ret, String msg) throws JSONException {
        return new JSONObject().put("ret", ret).put("flag", ret).put("msg", msg)
                .put("time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * The cloud settings (POST appid, scene, openid, ...): sdk_conf switches the SDK on for the app
     * that asks, and after a login (scene 1) for its user too.
     */
    private static JSONObject pullSwitch(Request request) throws JSONException {
        if (request.param("appid").isEmpty()) {
            return result(1, "no appid");
        }
        JSONArray rules = new JSONArray().put(rule("appid", request.param("appid")));
        if ("1".equals(request.param("scene")) && !request.param("openid").isEmpty()) {
            rules.put(rule("openid", request.param("openid")));
        }
        String sdkConf = new JSONObject().put("ysdk_rules", rules).toString();
        return result(0, "ok").put("data", new JSONObject().put("sdk_conf", sdkConf));
    }

    /**
     * The hot-update configuration (GET host_version, plugin_version, ...): the rule of the plugin
     * that the server holds, for the asking host's version, with its address and MD5.
     */
    private static JSONObject pullNewConfig(Request request) throws JSONException {
        int host;
        try {
            host = Integer.parseInt(request.param("host_version"));
        } catch (NumberFormatException e) {
            return result(1, "no host_version");
        }
        JSONObject plugin = new JSONObject().put("plugin_version", PLUGIN_VERSION)
                .put("download_url", "http://127.0.0.1:" + running.port() + "/plugin/base.apk?version=" + PLUGIN_VERSION)
                .put("plugin_md5", digest("MD5", plugin())).put("max_host_version", host).put("min_host_version", host)
                .put("max_download_delay", 1).put("download_switch", 1);
        JSONObject sdkConf = new JSONObject().put("plugin_rules", new JSONArray().put(plugin));
        return result(0, "ok").put("data", new JSONObject().put("sdk_conf", sdkConf));
    }

    /** The plugin file's bytes. */
    private static byte[] plugin() {
        return ("YSDK plugin " + PLUGIN_VERSION + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** A share's image (POST share_type, is_screen_cap, image: a base64 PNG): kept, and its address. */
    private static JSONObject uploadImage(Request request) throws JSONException {
        byte[] image;
        try {
            image = Base64.getDecoder().decode(request.param("image"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0 || request.param("share_type").isEmpty()) {
            return result(1, "no image or share_type");
        }
        String id = digest("MD5", image);
        IMAGES.put(id, image);
        return result(0, "ok").put("image_url", "http://127.0.0.1:" + running.port() + "/share/image?id=" + id);
    }

    /**
     * The forum's share page (GET appid, image_url, title, desc): the post with its image, and two
     * links: "Post" reports the result to the SDK's JS bridge, "Cancel" closes the browser.
     */
    private static byte[] bbsPage(Request request) {
        String result = request.param("image_url").isEmpty() ? "ret=1&msg=no+image" : "ret=0&msg=posted";
        return ("<html><body><h3>" + html(request.param("title")) + "</h3><img src=\"" + html(request.param("image_url"))
                + "\"><p>" + html(request.param("desc")) + "</p><a href=\"jsb://bbsShareResult/1/bbsShareCallback?"
                + result.replace("&", "&amp;") + "\">Post</a> <a href=\"jsb://closeWebView/2/\">Cancel</a></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** HTTP DNS (GET dn, ttl): "ip1;ip2" of the host's IPv4 addresses, then ",ttl" when ttl=1. */
    private static byte[] httpDns(Request request) {
        StringBuilder ips = new StringBuilder();
        try {
            for (InetAddress address : InetAddress.getAllByName(request.param("dn"))) {
                if (address instanceof Inet4Address) {
                    ips.append(ips.length() == 0 ? "" : ";").append(address.getHostAddress());
                }
            }
        } catch (UnknownHostException e) {
            // an unknown host answers no addresses
        }
        String ttl = "1".equals(request.param("ttl")) && ips.length() > 0 ? ",60" : "";
        return (ips + ttl).getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The SHA-1 of the text (UTF-8), in lower-case hex. */
    static String hash(String text) {
        return digest("SHA-1", text.getBytes(StandardCharsets.UTF_8));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String digest(String algorithm, byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject rule(String key, String value) throws JSONException {
        return new JSONObject().put("key", key).put("version", 1).put("enabled", 1)
                .put("values", new JSONArray().put(value));
    }
}
