// Stand-in for the translation endpoint (/translate_a/t), for local runs and tests; glossary-based, not a real translator.
//
// Run: java stubs/translate-server/TranslateServer.java [port] [glossary.tsv]
// Default port 8765, bound to 127.0.0.1 only. The glossary (japanese<TAB>english, alternatives
// separated by '|') defaults to stubs/translate-server/glossary.tsv, else ./glossary.tsv.
// Replies with one line of JSON: {"sentences":[{"trans":..,"orig":..}]} plus "dict" when the
// whole text is a single glossary word.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TranslateServer {
    static final Map<String, String[]> GLOSSARY = new LinkedHashMap<>();
    static int maxKeyLength = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path glossary = args.length > 1 ? Path.of(args[1]) : Path.of("stubs/translate-server/glossary.tsv");
        if (!Files.exists(glossary)) glossary = Path.of("glossary.tsv");
        for (String line : Files.readAllLines(glossary, StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t", 2);
            if (cols.length < 2 || cols[0].isBlank() || line.startsWith("#")) continue;
            GLOSSARY.put(cols[0].strip(), cols[1].strip().split("\\s*\\|\\s*"));
            maxKeyLength = Math.max(maxKeyLength, cols[0].strip().length());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/translate_a/t", TranslateServer::handle);
        server.start();
        System.out.println("TranslateServer listening on http://127.0.0.1:" + port + "/translate_a/t ("
                + GLOSSARY.size() + " glossary entries from " + glossary + ")");
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        if (!ex.getRequestURI().getPath().equals("/translate_a/t")) { send(ex, 404, "{\"error\":\"not found\"}"); return; }
        if (!method.equals("POST") && !method.equals("GET")) { send(ex, 405, "{\"error\":\"method not allowed\"}"); return; }
        ex.getRequestBody().readAllBytes();
        String text = "";
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String pair : query.split("&")) {
            if (pair.startsWith("text=")) text = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
        }
        StringBuilder json = new StringBuilder("{\"sentences\":[{\"trans\":").append(quote(translate(text)))
                .append(",\"orig\":").append(quote(text)).append("}]");
        String[] entry = GLOSSARY.get(text.strip());
        if (entry != null) {
            List<String> others = new ArrayList<>();
            for (int i = 1; i < entry.length; i++) others.add(quote(entry[i]));
            if (others.isEmpty()) others.add(quote(entry[0]));
            json.append(",\"dict\":[{\"pos\":\"\",\"terms\":[").append(quote(entry[0]))
                .append("]},{\"pos\":\"\",\"terms\":[").append(String.join(",", others)).append("]}]");
        }
        send(ex, 200, json.append("}").toString());
    }

    /** Splits on ASCII whitespace and U+3000, then greedy longest-match within each run. */
    static String translate(String text) {
        List<String> out = new ArrayList<>();
        for (String run : text.split("[\\s\\u3000]+")) {
            StringBuilder unmatched = new StringBuilder();
            int i = 0;
            while (i < run.length()) {
                String hit = null;
                for (int len = Math.min(maxKeyLength, run.length() - i); len > 0 && hit == null; len--) {
                    if (GLOSSARY.containsKey(run.substring(i, i + len))) hit = run.substring(i, i + len);
                }
                if (hit == null) { unmatched.append(run.charAt(i++)); continue; }
                if (unmatched.length() > 0) { out.add(unmatched.toString()); unmatched.setLength(0); }
                out.add(GLOSSARY.get(hit)[0]);
                i += hit.length();
            }
            if (unmatched.length() > 0) out.add(unmatched.toString());
        }
        return String.join(" ", out);
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = (body + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }
}
