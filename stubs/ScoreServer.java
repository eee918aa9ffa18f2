/*
 * Stand-in for the game's score server, which can't be had here: a plain replacement that keeps
 * the submitted scores in memory only. Start it with: java stubs/ScoreServer.java PORT
 * It listens on 127.0.0.1 and answers GET /bb/score.php. A "?query=" holds the URL-encoded Base64
 * AES text "name:score" as Score.encryptQuery makes it; the entry is kept. Every answer is the ten
 * best entries kept so far, best first, as "name: score" texts joined by "<br>".
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ScoreServer {

    private static final String KEY = "PLACEHOLDER_KEY_";

    private final List<Map.Entry<String, Long>> entries = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        ScoreServer scoreServer = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/bb/score.php", scoreServer::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        int status = 200;
        if (query != null && query.startsWith("query=")) {
            try {
                String entry = decrypt(URLDecoder.decode(query.substring("query=".length()), StandardCharsets.UTF_8));
                int separator = entry.lastIndexOf(':');
                entries.add(Map.entry(entry.substring(0, separator), Long.parseLong(entry.substring(separator + 1))));
            } catch (Exception e) {
                status = 400;
            }
        }
        String body = entries.stream()
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                .limit(10)
                .map(entry -> entry.getKey() + ": " + entry.getValue())
                .collect(Collectors.joining("<br>"));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
