// Stand-in for the servers the app calls: one small HTTP server on 127.0.0.1 that answers from files in the repo
// (stubs/files/), and a URL routing that sends every http(s) URL to it (the .example hosts and the outside services
// alike; only 127.0.0.1/localhost go their usual way).
// Start it once per JVM with LocalServer.start() (tests and the host runner); nothing calls outside the machine.
//
// A request for http(s)://HOST/PATH is answered from stubs/files/HOST/PATH, else from stubs/files/<last part of PATH>
// (the answers many hosts share, e.g. generalsetting.php); a NAME.zip that is a folder NAME in the repo is sent as a
// zip of that folder's contents. A POST without a body is answered {"success":false}. Each request is logged as
// "METHOD HOST/PATH BODY".
// Two answers are made from the request: the places search (.../place/nearbysearch/json and .../place/details/json,
// from the places in .../place/places.json) and a form POST to NAME.php where a folder NAME is in the repo (the file
// NAME/<the form's lang>.json, e.g. the Hajj/Umrah guide; an unknown lang is {"success":"false"}).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalServer {
    /** System properties that hold the port and the request log, shared by every class loader of the JVM. */
    private static final String PORT = "localserver.port", LOG = "localserver.log", OFFLINE = "localserver.offline";
    /** The hosts of this machine, reached as they are; every other host is answered by the local server. */
    private static final List<String> LOOPBACK = java.util.Arrays.asList("127.0.0.1", "localhost", "[::1]");

    private LocalServer() { }

    /** Starts the server and the routing once per JVM (later calls reuse them, and end offline()); returns the port. */
    @SuppressWarnings("unchecked")
    public static synchronized int start() {
        synchronized (System.class) {
            System.clearProperty(OFFLINE);
            String running = System.getProperty(PORT);
            if (running != null) return Integer.parseInt(running);
            try {
                final File root = new File(System.getProperty("localserver.root", "stubs/files"));
                final List<String> log = Collections.synchronizedList(new ArrayList<String>());
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", exchange -> answer(exchange, root, log));
                server.start();
                final int port = server.getAddress().getPort();
                final URL http = new URL("http://127.0.0.1/"), https = new URL("https://127.0.0.1/");
                URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
                        : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        if (!LOOPBACK.contains(u.getHost())) {
                            if (Boolean.getBoolean(OFFLINE)) throw new java.net.ConnectException("offline");
                            return new URL(http, "http://127.0.0.1:" + port + "/" + u.getHost() + u.getFile()).openConnection();
                        }
                        return new URL(protocol.equals("http") ? http : https, u.toString()).openConnection();
                    }
                });
                System.getProperties().put(LOG, log);
                System.setProperty(PORT, String.valueOf(port));
                return port;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A phone without network: every routed request fails until the next start(). */
    public static void offline() {
        System.setProperty(OFFLINE, "true");
    }

    /** The requests answered so far, oldest first: "METHOD HOST/PATH BODY". */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        start();
        return (List<String>) System.getProperties().get(LOG);
    }

    private static void answer(HttpExchange exchange, File root, List<String> log) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        log.add(exchange.getRequestMethod() + " " + path.substring(1) + " " + body.toString("UTF-8"));
        byte[] out;
        int code = 200;
        File file = new File(root, path);
        File shared = new File(root, path.substring(path.lastIndexOf('/') + 1));
        File folder = new File(root, path.replaceAll("\\.zip$", ""));
        File forms = new File(root, path.replaceAll("\\.php$", ""));
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            code = 404;
            out = new byte[0];
        } else if (exchange.getRequestMethod().equals("POST") && body.size() == 0) {
            out = "{\"success\":false}".getBytes(StandardCharsets.UTF_8);
        } else if (path.matches(".*/place/(nearbysearch|details)/json")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            out = places(new File(file.getParentFile().getParentFile(), "places.json"),
                    form(exchange.getRequestURI().getRawQuery()), path.endsWith("/details/json"));
        } else if (exchange.getRequestMethod().equals("POST") && path.endsWith(".php") && forms.isDirectory()) {
            String key = form(body.toString("UTF-8")).getOrDefault("lang", "");
            File answerFile = new File(forms, key + ".json");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            out = key.matches("\\w+") && answerFile.isFile() ? Files.readAllBytes(answerFile.toPath())
                    : "{\"success\":\"false\"}".getBytes(StandardCharsets.UTF_8);
        } else if (file.isFile()) {
            out = Files.readAllBytes(file.toPath());
        } else if (path.endsWith(".zip") && folder.isDirectory()) {
            out = zip(folder);
        } else if (shared.isFile()) {
            out = Files.readAllBytes(shared.toPath());
        } else {
            code = 404;
            out = new byte[0];
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The fields of a query string or a form body ("a=1&b=2"), decoded. */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /**
     * The places search from the places data file: details of the place with the asked placeid (else NOT_FOUND), or
     * the places of the asked type around location, within radius metres (50 km with rankby=distance), nearest first
     * (else ZERO_RESULTS).
     */
    private static byte[] places(File data, Map<String, String> query, boolean details) throws IOException {
        JsonArray places = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonObject answer = new JsonObject();
        if (details) {
            for (JsonElement element : places) {
                JsonObject place = element.getAsJsonObject(), result = new JsonObject();
                if (!place.get("place_id").getAsString().equals(query.get("placeid"))) continue;
                result.add("place_id", place.get("place_id"));
                result.add("name", place.get("name"));
                result.add("formatted_address", place.get("address"));
                result.add("formatted_phone_number", place.get("phone"));
                result.addProperty("url", "https://maps.google.com/?q=" + place.get("lat") + "," + place.get("lng"));
                answer.add("result", result);
            }
            answer.addProperty("status", answer.has("result") ? "OK" : "NOT_FOUND");
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        String[] location = query.getOrDefault("location", "0,0").split(",");
        double latitude = Double.parseDouble(location[0]), longitude = Double.parseDouble(location[1]);
        double within = query.containsKey("radius") ? Double.parseDouble(query.get("radius")) : 50000;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            if ((!query.containsKey("type") || place.getAsJsonArray("types").contains(new JsonPrimitive(query.get("type"))))
                    && metres(latitude, longitude, place) <= within) found.add(place);
        }
        found.sort(Comparator.comparingDouble(place -> metres(latitude, longitude, place)));
        JsonArray results = new JsonArray();
        for (JsonObject place : found) {
            JsonObject result = new JsonObject(), geometry = new JsonObject(), at = new JsonObject();
            at.add("lat", place.get("lat"));
            at.add("lng", place.get("lng"));
            geometry.add("location", at);
            result.add("name", place.get("name"));
            result.add("place_id", place.get("place_id"));
            result.add("vicinity", place.get("address"));
            result.add("types", place.get("types"));
            result.add("geometry", geometry);
            results.add(result);
        }
        answer.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        answer.add("results", results);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Great-circle distance in metres from latitude, longitude to the place's lat, lng. */
    private static double metres(double latitude, double longitude, JsonObject place) {
        double from = Math.toRadians(latitude), to = Math.toRadians(place.get("lat").getAsDouble());
        double east = Math.toRadians(place.get("lng").getAsDouble() - longitude);
        double h = Math.pow(Math.sin((to - from) / 2), 2) + Math.cos(from) * Math.cos(to) * Math.pow(Math.sin(east / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The folder's contents as a zip (FOLDER/sub/a.mp3 is the entry sub/a.mp3). */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                add(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }
}
