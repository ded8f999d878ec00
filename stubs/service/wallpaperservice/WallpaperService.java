// Stand-in for the wallpaper service that MainActivity's newUrl names, which cannot be had here.
// It builds the catalogue JSON from its own data (data/settings.properties, data/lists.txt) and
// serves the image files of data/img. The app reaches it through the JVM's http proxy settings
// (http.proxyHost/http.proxyPort aimed at its loopback port), so each plain-http request of the
// app arrives here with its absolute URL.
package wallpaperservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;

public class WallpaperService {
    /** The settings and lists it answers with; a test may change them. */
    public final Properties settings = new Properties();
    public final List<List<String>> lists = new ArrayList<>();
    private final File data;

    public WallpaperService(File data) throws IOException {
        this.data = data;
        load();
    }

    /** (Re)reads the settings and the lists from the data folder. */
    public void load() throws IOException {
        settings.clear();
        try (Reader in = new FileReader(new File(data, "settings.properties"))) {
            settings.load(in);
        }
        lists.clear();
        for (String line : Files.readAllLines(new File(data, "lists.txt").toPath())) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lists.add(new ArrayList<>(Arrays.asList(line.trim().split("\\s+"))));
            }
        }
    }

    public void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "wallpaper-service");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
        byte[] body = null;
        String type = "application/json";
        if (path.startsWith("/img/")) {
            File image = new File(data, "img/" + new File(path).getName());
            type = "image/png";
            body = image.isFile() ? Files.readAllBytes(image.toPath()) : null;
        } else if (path.endsWith(".php")) {
            body = catalogue(base).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private String catalogue(String base) {
        try {
            JSONObject result = new JSONObject();
            for (String key : new String[]{"adsShowFunt", "adsShowBack", "adsPosiblity", "appUpDate"}) {
                result.put(key, Integer.parseInt(settings.getProperty(key)));
            }
            String moreAppImage = settings.getProperty("moreAppImage");
            result.put("ResponseCode", moreAppImage.isEmpty() ? "" : base + moreAppImage);
            result.put("ResponseMsg", settings.getProperty("moreAppLink"));
            JSONArray all = new JSONArray();
            for (List<String> list : lists) {
                JSONArray urls = new JSONArray();
                for (String image : list) {
                    urls.put(base + image + ".png");
                }
                all.put(urls);
            }
            result.put("AllDetails1", all);
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
