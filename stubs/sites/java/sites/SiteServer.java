package sites;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the web sites: answers every request from a sample file and records what is posted.
 *
 * <p>The client sends each request here with the site's host in the Host header (see the app's
 * routeToLocalSites). A request for https://HOST/a/b?x=1 is answered from samples/HOST/a/b or from a
 * file named {@code b?QUERY} next to it, where QUERY is a subset of the request's parameters
 * (for a form POST its body's fields count too); the file naming the most parameters wins. A path
 * that ends with "/" or names a directory is answered from the file "index" inside it. Nothing
 * found gives 404; a file whose first line is "Status: NNN" is answered with that status and the
 * rest of the file. The content type is JSON when the file starts with '{' or '[', XML when it
 * starts with "&lt;?xml", else HTML; always UTF-8.
 *
 * <p>Run by hand: {@code java stubs/sites/java/sites/SiteServer.java [PORT] [SAMPLES_DIR]}.
 */
public final class SiteServer {

    /** One recorded POST. */
    public record Posted(String host, String path, String query, String contentType, String body) { }

    private static final Pattern STATUS_LINE = Pattern.compile("Status: (\\d{3})\r?\n");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern MULTIPART_CODE = Pattern.compile("name=\"?code\"?\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)");
    private static final Pattern UPFILE = Pattern.compile("<upfile[^>]*/>");

    private final Path samples;
    private final HttpServer server;
    private final List<Posted> posts = Collections.synchronizedList(new ArrayList<>());
    /** slrclub's article files so far: each upload form's code to its files' seq to file name. */
    private final Map<String, Map<String, String>> slrclubFiles = new LinkedHashMap<>();
    private int slrclubSeq;
    private int slrclubForms;
    private boolean verbose;

    public SiteServer(Path samples, int port) throws IOException {
        this.samples = samples;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on the given port (0 = any free one) and serves from the given samples directory. */
    public static SiteServer start(Path samples, int port) throws IOException {
        SiteServer s = new SiteServer(samples, port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's slrclub.sites.server property. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Every POST received so far, oldest first. */
    public List<Posted> posts() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    public void clearPosts() {
        posts.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = hostOf(ex.getRequestHeaders().getFirst("Host"));
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> params = parseQuery(query);
            String uploaded = null;
            String body = "";
            if ("POST".equals(ex.getRequestMethod())) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                posts.add(new Posted(host, path, query, type, body));
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parseQuery(body));
                }
                Matcher upload = FILENAME.matcher(body);
                uploaded = type != null && type.startsWith("multipart/") && upload.find() ? upload.group(1) : null;
            }
            Path file = find(host, path, params);
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + host + path + (query == null ? "" : "?" + query)
                    + " -> " + (file == null ? "404" : samples.relativize(file)));
            }
            byte[] bytes = file == null ? new byte[0] : Files.readAllBytes(file);
            int status = file == null ? 404 : 200;
            // A sample whose first line is "Status: NNN" is answered with that status and the rest of the file.
            Matcher statusLine = STATUS_LINE.matcher(new String(bytes, 0, Math.min(bytes.length, 16), StandardCharsets.ISO_8859_1));
            if (statusLine.lookingAt()) {
                status = Integer.parseInt(statusLine.group(1));
                bytes = Arrays.copyOfRange(bytes, statusLine.end(), bytes.length);
            }
            // An upload's answer names the uploaded file where its sample says {filename}.
            if (uploaded != null) {
                bytes = new String(bytes, StandardCharsets.UTF_8).replace("{filename}", uploaded).getBytes(StandardCharsets.UTF_8);
            }
            if (file != null && host.equals("www.slrclub.com") && path.equals("/service/file/upload_general.php")) {
                bytes = slrclubUploadForm(bytes);
            }
            if (file != null && host.equals("www.slrclub.com") && path.equals("/file/art")) {
                bytes = slrclubArticleFiles(params, body, uploaded, bytes);
            }
            ex.getResponseHeaders().set("Content-Type", file == null ? "text/plain; charset=utf-8" : typeOf(bytes));
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    /** Each answer to slrclub's upload form gives the form a new code where its sample says {code}. */
    private synchronized byte[] slrclubUploadForm(byte[] answer) {
        return new String(answer, StandardCharsets.UTF_8).replace("{code}", "up-" + ++slrclubForms).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * slrclub's article files, per upload form (its code): an upload adds its file under a new seq, a
     * remove drops the seq it names, the check gives the number of files left where its sample says
     * {cnt}, and the file state repeats its sample's upfile element for each file left, filling in
     * {no}, {seq} and {filename}.
     */
    private synchronized byte[] slrclubArticleFiles(Map<String, String> params, String body, String uploaded, byte[] answer) {
        Matcher code = MULTIPART_CODE.matcher(body);
        if (uploaded != null && code.find()) {
            slrclubFiles.computeIfAbsent(code.group(1), k -> new LinkedHashMap<>()).put("s" + ++slrclubSeq, uploaded);
            return answer;
        }
        Map<String, String> files = slrclubFiles.getOrDefault(params.get("code"), new LinkedHashMap<>());
        if ("remove".equals(params.get("upmode"))) {
            files.remove(params.get("seq"));
        }
        String text = new String(answer, StandardCharsets.UTF_8);
        if ("check".equals(params.get("upmode"))) {
            return text.replace("{cnt}", String.valueOf(files.size())).getBytes(StandardCharsets.UTF_8);
        }
        Matcher upfile = UPFILE.matcher(text);
        if (!"state".equals(params.get("upmode")) || !upfile.find()) {
            return answer;
        }
        StringBuilder list = new StringBuilder();
        int no = 0;
        for (Map.Entry<String, String> f : files.entrySet()) {
            list.append(upfile.group().replace("{no}", String.valueOf(++no)).replace("{seq}", f.getKey()).replace("{filename}", f.getValue()));
        }
        return (text.substring(0, upfile.start()) + list + text.substring(upfile.end())).getBytes(StandardCharsets.UTF_8);
    }

    private Path find(String host, String path, Map<String, String> params) throws IOException {
        if (host.isEmpty() || host.contains("..") || path.contains("..")) {
            return null;
        }
        Path target = samples.resolve(host).resolve(path.replaceFirst("^/+", ""));
        Path dir = path.endsWith("/") || Files.isDirectory(target) ? target : target.getParent();
        String name = dir == target ? "index" : target.getFileName().toString();
        if (!Files.isDirectory(dir)) {
            return null;
        }
        Path best = null;
        int bestCount = -1;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String fn = f.getFileName().toString();
                int count;
                if (fn.equals(name)) {
                    count = 0;
                } else if (fn.startsWith(name + "?")) {
                    Map<String, String> wanted = parseQuery(fn.substring(name.length() + 1));
                    if (!params.entrySet().containsAll(wanted.entrySet())) {
                        continue;
                    }
                    count = wanted.size();
                } else {
                    continue;
                }
                if (Files.isRegularFile(f) && count > bestCount) {
                    best = f;
                    bestCount = count;
                }
            }
        }
        return best;
    }

    private static String hostOf(String header) {
        if (header == null) {
            return "";
        }
        int colon = header.lastIndexOf(':');
        return (colon > 0 ? header.substring(0, colon) : header).toLowerCase();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String typeOf(byte[] bytes) {
        String raw = new String(bytes, 0, Math.min(bytes.length, 16), StandardCharsets.ISO_8859_1);
        String head = raw.stripLeading();
        if (raw.startsWith("\u0089PNG")) {
            return "image/png";
        }
        if (raw.startsWith("\u00ff\u00d8")) {
            return "image/jpeg";
        }
        if (raw.startsWith("GIF8")) {
            return "image/gif";
        }
        if (raw.startsWith("ftyp", 4)) {
            return "video/mp4";
        }
        if (head.startsWith("{") || head.startsWith("[")) {
            return "application/json; charset=utf-8";
        }
        if (head.startsWith("<?xml")) {
            return "text/xml; charset=utf-8";
        }
        return "text/html; charset=utf-8";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path samples = Paths.get(args.length > 1 ? args[1] : "stubs/sites/samples").toAbsolutePath();
        SiteServer s = start(samples, port);
        s.verbose = true;
        System.out.println("Serving " + samples + " at " + s.url()
            + "  (start the app with -Dslrclub.sites.server=" + s.url() + ")");
    }
}
