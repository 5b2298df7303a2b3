/*
 * Replacement for the quiz web service named in the app's Settings, which can't be had here: a
 * small HTTP server on 127.0.0.1 that answers the calls the app makes, in the shapes the app
 * parses, from the data files in stubs/webservice/data. Scores sent to form_submit.php are kept
 * while it runs and ranked for the two high-score calls.
 */
package quizservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizWebService {

    static final Path DATA = Paths.get("stubs", "webservice", "data");
    static final int QUIZ_LENGTH = 10;

    private final String base;
    private final HttpServer server;
    private final JSONArray categories;
    private final JSONArray questions;
    private final List<JSONObject> scores = new ArrayList<>();

    /** Starts serving at base, for example http://127.0.0.1:18093/webservice/. */
    public QuizWebService(String base) throws IOException, JSONException {
        this.base = base;
        categories = new JSONArray(read("categories.json"));
        questions = new JSONArray(read("questions.json"));
        URI uri = URI.create(base);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            try {
                handle(exchange, exchange.getRequestURI().getPath().substring(uri.getPath().length()));
            } catch (JSONException e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, String name) throws IOException, JSONException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        switch (name) {
        case "categories.php":
            send(exchange, 200, "application/json", new JSONObject().put("category", categories).toString());
            break;
        case "settings.php":
            send(exchange, 200, "application/json", read("settings.json").replace("${base}", base));
            break;
        case "questions10.php":
            send(exchange, 200, "application/json", questions(query.get("id"), query.get("mode")).toString());
            break;
        case "form_submit.php":
            JSONObject values = new JSONObject(query.get("values"));
            synchronized (scores) {
                scores.add(new JSONObject().put("id", scores.size() + 1)
                        .put("category", Integer.parseInt(values.getString("category")))
                        .put("name", values.getString("name"))
                        .put("score", Double.parseDouble(values.getString("score"))));
            }
            send(exchange, 200, "application/json", "{\"success\":1}");
            break;
        case "highscores10.php":
            send(exchange, 200, "application/json", categoryBest(Integer.parseInt(query.get("id"))).toString());
            break;
        case "highscores_all.php":
            send(exchange, 200, "application/json", allBest().toString());
            break;
        case "about.php":
            send(exchange, 200, "text/html", read("about.html"));
            break;
        default:
            // The pages and images that the settings and questions point at
            Path file = DATA.resolve(name);
            if (name.matches("[a-z0-9_]+\\.(png|html)") && Files.exists(file)) {
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "text/html");
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        }
    }

    /** Up to ten questions of the category and mode in random order, or a Message when it has none. */
    private JSONObject questions(String category, String mode) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (String.valueOf(q.getInt("category")).equals(category) && q.getString("mode").equals(mode)) {
                found.add(q);
            }
        }
        if (found.isEmpty()) {
            return new JSONObject().put("Message", "This category has no " + mode + " questions yet.");
        }
        Collections.shuffle(found);
        JSONArray quiz = new JSONArray();
        for (JSONObject q : found.subList(0, Math.min(QUIZ_LENGTH, found.size()))) {
            String image = q.optString("image");
            quiz.put(new JSONObject().put("id", q.getInt("id")).put("question", q.getString("question"))
                    .put("qimage", image.isEmpty() ? "FALSE" : base + image)
                    .put("options", q.getJSONArray("options")).put("answer", q.getInt("answer")));
        }
        return new JSONObject().put("10Questions", quiz);
    }

    /** The category's best ten scores, best first. */
    private JSONObject categoryBest(int category) throws JSONException {
        JSONArray best = new JSONArray();
        for (JSONObject score : ranked()) {
            if (score.getInt("category") == category && best.length() < QUIZ_LENGTH) {
                best.put(new JSONObject().put("id", score.getInt("id")).put("name", score.getString("name"))
                        .put("score", score.getDouble("score")));
            }
        }
        return new JSONObject().put("10Highscores", best);
    }

    /** The best score of each category that has one, with the category's id and name. */
    private JSONObject allBest() throws JSONException {
        JSONArray best = new JSONArray();
        List<JSONObject> ranked = ranked();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            for (JSONObject score : ranked) {
                if (score.getInt("category") == category.getInt("id")) {
                    best.put(new JSONObject().put("id", category.getInt("id"))
                            .put("category_name", category.getString("name"))
                            .put("name", score.getString("name")).put("score", score.getDouble("score")));
                    break;
                }
            }
        }
        return new JSONObject().put("Highscores", best);
    }

    private List<JSONObject> ranked() {
        List<JSONObject> ranked;
        synchronized (scores) {
            ranked = new ArrayList<>(scores);
        }
        ranked.sort(Comparator.comparingDouble((JSONObject s) -> s.optDouble("score")).reversed());
        return ranked;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
