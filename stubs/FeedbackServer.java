/*
 * Stand-in for the kiosk's feedback server, which can't be had here. It serves the issue types
 * held in stubs/issue-types.json and keeps every feedback posted to it, one JSON object a line in
 * the file named by its second argument; feedback, which holds visitors' names and numbers, is
 * taken over https only. Runs in its own JVM, on port 80 (http) and 443 (https,
 * with the key store named by its first argument):
 *   java -cp gson.jar stubs/FeedbackServer.java target/stub.p12 target/received-feedback.json
 */
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedbackServer {

    private static final Path ISSUE_TYPES = Paths.get("stubs", "issue-types.json");
    private static final String ISSUE_TYPE_PATH = "/feedbackservice/api/feedbacks/getissuetype";
    private static final String CREATE_FEEDBACK_PATH = "/feedbackservice/api/feedbacks/createfeedback";

    private static Path received;

    public static void main(String[] args) throws Exception {
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        received = Paths.get(args[1]);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{HttpServer.create(new InetSocketAddress(80), 0), https}) {
            server.createContext("/", FeedbackServer::handle);
            server.start();
        }
    }

    // The kiosk names the paths in different cases, so they are matched in any case.
    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase();
        String method = exchange.getRequestMethod();
        int code = 200;
        String answer;
        if (method.equals("GET") && path.equals(ISSUE_TYPE_PATH)) {
            answer = new String(Files.readAllBytes(ISSUE_TYPES), StandardCharsets.UTF_8);
        } else if (method.equals("POST") && path.equals(CREATE_FEEDBACK_PATH) && exchange instanceof HttpsExchange) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = "[{\"status\":\"" + keep(body) + "\"}]";
        } else {
            code = 404;
            answer = "[]";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps the posted feedback when the body is an array of feedback objects; answers the status. */
    private static synchronized String keep(String body) throws IOException {
        JsonElement feedback;
        try {
            feedback = JsonParser.parseString(body);
        } catch (JsonParseException e) {
            return "INVALID";
        }
        if (!feedback.isJsonArray() || feedback.getAsJsonArray().size() == 0) {
            return "INVALID";
        }
        StringBuilder lines = new StringBuilder();
        for (JsonElement element : feedback.getAsJsonArray()) {
            if (!element.isJsonObject() || !element.getAsJsonObject().has("feedback_id")) {
                return "INVALID";
            }
            lines.append(element).append('\n');
        }
        Files.write(received, lines.toString().getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "SUCCESS";
    }
}
