package stat.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the statistics upload server, which can't be had here: an HTTP server on
 * 127.0.0.1 that takes POST /EventStatServ/report.do with the form statVer, ENCODE_DATA (the
 * request JSON in Base64) and sign (the SHA-256 of that JSON in hex), keeps each accepted request's
 * JSON, and answers {"code":0}; a request that lacks a field or whose signature does not match gets
 * {"code":-1}. It prints a line for each batch it takes (device id, number of events, their event
 * ids) and for each request it refuses. Run it with: java stubs/stat/server/StatisticsServer.java [port]
 */
public class StatisticsServer {
    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();

    public StatisticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/EventStatServ/report.do", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StatisticsServer server = new StatisticsServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("statistics server on " + server.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The JSON of each accepted request, in order. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String answer = "{\"code\":-1}";
        try {
            String json = new String(Base64.getDecoder().decode(form.get("ENCODE_DATA")), StandardCharsets.UTF_8);
            if ("POST".equals(exchange.getRequestMethod()) && form.containsKey("statVer") && sha256(json).equals(form.get("sign"))) {
                synchronized (this) {
                    requests.add(json);
                }
                answer = "{\"code\":0}";
                List<String> events = new ArrayList<>();
                Matcher event = Pattern.compile("\"event\":\"([^\"]*)\"").matcher(json);
                while (event.find()) {
                    events.add(event.group(1));
                }
                Matcher device = Pattern.compile("\"deviceId\":\"([^\"]*)\"").matcher(json);
                System.out.println("batch from device " + (device.find() ? device.group(1) : "-") + ": "
                        + events.size() + " events " + events);
            }
        } catch (RuntimeException | java.security.NoSuchAlgorithmException e) {
            answer = "{\"code\":-1}";
        }
        if (answer.contains("-1")) {
            System.out.println("refused " + exchange.getRequestMethod() + " request with fields " + form.keySet());
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String sha256(String text) throws java.security.NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
