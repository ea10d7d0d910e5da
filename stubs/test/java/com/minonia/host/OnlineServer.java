/*
 * Stand-in for the online liveness server (PreferenceUtil.getOnlineUrl(), "/v2/onlineReaction"):
 * a small HTTP server on 127.0.0.1. It reads the multipart field "encrypt" (base64 of the
 * engine's bytes) and answers {"code":"0000","data":<base64 of the SHA-256 of those bytes>,
 * "msg":"ok"}, or code "4000" when the field is missing.
 */
package com.minonia.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OnlineServer {
    private static final Pattern ENCRYPT =
            Pattern.compile("name=\"encrypt\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([A-Za-z0-9+/=]*)");
    private static HttpServer server;

    private OnlineServer() {
    }

    /** Starts the server once; its base URL, e.g. http://127.0.0.1:40123 */
    public static synchronized String url() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/v2/onlineReaction", OnlineServer::reaction);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reaction(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher matcher = ENCRYPT.matcher(body);
        String reply;
        if (matcher.find()) {
            try {
                byte[] data = Base64.getDecoder().decode(matcher.group(1));
                byte[] answer = MessageDigest.getInstance("SHA-256").digest(data);
                reply = "{\"code\":\"0000\",\"data\":\"" + Base64.getEncoder().encodeToString(answer)
                        + "\",\"msg\":\"ok\"}";
            } catch (Exception e) {
                reply = "{\"code\":\"4000\",\"data\":null,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
            }
        } else {
            reply = "{\"code\":\"4000\",\"data\":null,\"msg\":\"no encrypt field\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
