/*
 * Stand-in for the two servers the app talks to, which can't be had here: the ECL API (ExaminationCentre,
 * Email/ResendCode) and the OTP API (otp_api.php). Not the real servers: a JDK HttpServer on 127.0.0.1 and a
 * free port that answers from the students in stubs/students.txt and serves the pictures beside it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EclServer {

    private static final Path DIR = Paths.get("stubs");
    private final Map<String, String[]> students = new HashMap<>();
    private final String[] fields;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> issued = new HashSet<>();
    private final HttpServer server;

    public EclServer() throws IOException {
        List<String> lines = Files.readAllLines(DIR.resolve("students.txt"));
        fields = lines.get(0).split("\\|");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\\|");
            students.put(values[0] + "/" + values[1], values);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
        if (path.endsWith("/ExaminationCentre")) {
            String[] student = students.get(query.get("StudentClass") + "/" + query.get("RollNumber"));
            if (student == null) {
                send(exchange, 404, "{\"Message\": \"No record for this class and roll number\"}");
                return;
            }
            StringBuilder json = new StringBuilder("{\"Status\": true");
            for (int i = 0; i < fields.length; i++) {
                String value = fields[i].equals("Image") ? url() + "/" + student[i] : student[i];
                json.append(", \"").append(fields[i]).append("\": \"").append(value).append('"');
            }
            send(exchange, 200, json.append('}').toString());
        } else if (path.endsWith("/Email/ResendCode")) {
            send(exchange, 200, "{\"Code\": \"" + newCode() + "\"}");
        } else if (path.endsWith("/otp_api.php")) {
            Map<String, String> form = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (form.getOrDefault("mobile", "").isEmpty() || form.getOrDefault("email", "").isEmpty()) {
                send(exchange, 400, "{\"message\": \"mobile and email are required\"}");
            } else {
                send(exchange, 200, "{\"data\": {\"otp\": \"" + newCode() + "\"}}");
            }
        } else if (path.endsWith(".png") && Files.exists(DIR.resolve(path.substring(1)))) {
            send(exchange, 200, Files.readAllBytes(DIR.resolve(path.substring(1))));
        } else {
            send(exchange, 404, "{\"message\": \"not found\"}");
        }
    }

    // a 4-digit code that this server has not issued before
    private synchronized String newCode() {
        String code;
        do {
            code = String.valueOf(1000 + random.nextInt(9000));
        } while (!issued.add(code));
        return code;
    }

    private static Map<String, String> decode(String pairs) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (pairs != null && !pairs.isEmpty()) {
            for (String pair : pairs.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
