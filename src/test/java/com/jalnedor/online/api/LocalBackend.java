package com.jalnedor.online.api;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP server on 127.0.0.1 for the whole test run: ServiceManager builds each Retrofit service
 * once, with the base URL it has then, so every test that goes through it must use this server.
 * It answers every request with the envelope set by reply() and records the last request.
 */
final class LocalBackend {
    private static HttpServer server;
    private static volatile String reply = "{\"code\":\"10000\"}";
    static volatile String method;
    static volatile String uri;
    static volatile String body;
    static volatile String token;

    /** The base URL, under a path so that relative endpoint paths are seen to resolve below it. */
    static synchronized String baseUrl() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", exchange -> {
                method = exchange.getRequestMethod();
                uri = exchange.getRequestURI().toString();
                token = exchange.getRequestHeaders().getFirst("token");
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream read = new ByteArrayOutputStream();
                    in.transferTo(read);
                    body = read.toString(StandardCharsets.UTF_8);
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.setExecutor(null);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway/";
    }

    static void reply(String envelope) {
        reply = envelope;
    }
}
