// Stand-in for the channel SDK's HTTP server (YSDK_URL in ysdkconf.ini), which can't be had: the
// JDK's HttpServer on 127.0.0.1. Each path has one endpoint in PATHS below; it reads the request's
// query and form parameters and computes the JSON answer that the SDK's parsers read. An unknown
// path answers 404. Each request is kept in requests, in the order it came. A part of the SDK that
// calls another path adds one line to PATHS and the method that answers it.
package com.tencent.ysdk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    private static final Map<String, Endpoint> PATHS = new HashMap<String, Endpoint>();

    static {
        PATHS.put("/config/pull_switch", ChannelServer::pullSwitch);
        SignInServer.register(PATHS);
        PATHS.put("/icon/config", IconServer::iconConfig);
        PATHS.put("/icon/feature_list", IconServer::featureList);
        PATHS.put("/msg/get_msgbox", IconServer::messages);
        PATHS.put("/msg/clean_badges", IconServer::cleanBadges);
        PATHS.put("/ad/banner", IconServer::banner);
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

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request.params);
        request.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        requests.add(request);
        if (request.path.startsWith("/pic/")) {
            byte[] png = IconServer.picture(request);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        Endpoint endpoint = PATHS.get(request.path);
        byte[] body;
        int status = 200;
        try {
            body = endpoint == null ? new byte[0] : endpoint.answer(request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            body = new byte[0];
            status = 500;
        }
        if (endpoint == null) {
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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

    private static JSONObject rule(String key, String value) throws JSONException {
        return new JSONObject().put("key", key).put("version", 1).put("enabled", 1)
                .put("values", new JSONArray().put(value));
    }
}
