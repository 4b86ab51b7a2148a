package com.anythink;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * The SDK's tracking and status addresses on 127.0.0.1: it keeps each request and answers the
 * status that a path /status/NNN/... names, else 200.
 */
public final class LocalServer implements AutoCloseable {

    /** One request as the server saw it; a gzip body is unpacked. */
    public static final class Hit {
        public final String method, uri, userAgent, encoding, body;

        Hit(String method, String uri, String userAgent, String encoding, String body) {
            this.method = method;
            this.uri = uri;
            this.userAgent = userAgent;
            this.encoding = encoding;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + uri + (body.isEmpty() ? "" : " " + body);
        }
    }

    public final List<Hit> hits = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            InputStream in = new ByteArrayInputStream(raw);
            String body = new String(("gzip".equals(encoding) ? new GZIPInputStream(in) : in).readAllBytes(), "UTF-8");
            String path = exchange.getRequestURI().getPath();
            hits.add(new Hit(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders().getFirst("User-Agent"), encoding, body));
            int status = path.startsWith("/status/") ? Integer.parseInt(path.split("/")[2]) : 200;
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
