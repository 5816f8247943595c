/*
 * Stand-in for the app's own backend, which can't be had. A plain HTTP proxy on 127.0.0.1:
 *
 *     java stubs/server/StandIn.java PORT [keystore]      (run from the project root)
 *
 * It answers absolute-form http:// requests, and CONNECT host:port by answering 200 and then
 * speaking TLS on that socket with the key pair in the keystore (PKCS12, password "standin",
 * made by build/keystore.sh). A request is answered by its act and ctrl parameters (query
 * string or form body) from stubs/server/replies/<act>-<ctrl>.json, else <act>.json, with each
 * {{name}} filled from that request's parameters; a path that ends in an image name gets a
 * small solid PNG; anything else gets 404 with a JSON error. Requests sent to the proxy itself:
 *   GET /__requests            every request served, one a line: METHOD \t URL \t form-encoded params
 *   POST /__reply?name=act-ctrl  the body answers act-ctrl instead of the file, until
 *   POST /__reset              drops those replies.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandIn {
    static final Path REPLIES = Paths.get("stubs", "server", "replies");
    static final Pattern IMAGE = Pattern.compile(".*\\.(png|jpe?g|gif|webp)$", Pattern.CASE_INSENSITIVE);
    static final Pattern FIELD = Pattern.compile("\\{\\{(\\w+)\\}\\}");
    static final List<String> served = new ArrayList<>();
    static final Map<String, String> replies = new ConcurrentHashMap<>();
    static SSLContext tls;
    static byte[] png;

    public static void main(String[] args) throws Exception {
        if (args.length > 1) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(args[1])) {
                keys.load(in, "standin".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "standin".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x9FB8D8));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        png = bytes.toByteArray();

        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("StandIn listening on 127.0.0.1:" + server.getLocalPort());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String origin = null;
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) {
                    return;
                }
                String[] request = line.split(" ");
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
                if (request[0].equals("CONNECT")) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    if (tls == null) {
                        return;
                    }
                    String host = request[1].replaceFirst(":443$", "");
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, 443, true);
                    ssl.setUseClientMode(false);
                    in = new BufferedInputStream(ssl.getInputStream());
                    out = ssl.getOutputStream();
                    origin = "https://" + host;
                    continue;
                }
                int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
                byte[] body = in.readNBytes(length);
                String target = request[1];
                String url = target.startsWith("http://") ? target : origin != null ? origin + target : null;
                answer(out, request[0], url, target, headers, new String(body, StandardCharsets.UTF_8));
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    return;
                }
            }
        } catch (IOException e) {
            System.err.println("StandIn: " + e);
        }
    }

    static void answer(OutputStream out, String method, String url, String target, Map<String, String> headers,
                       String body) throws IOException {
        if (url == null) {
            if (target.startsWith("/__requests")) {
                synchronized (served) {
                    send(out, 200, "text/plain; charset=utf-8", String.join("\n", served).getBytes(StandardCharsets.UTF_8));
                }
            } else if (target.startsWith("/__reply?name=")) {
                replies.put(URLDecoder.decode(target.substring(14), StandardCharsets.UTF_8), body);
                send(out, 200, "text/plain", new byte[0]);
            } else if (target.startsWith("/__reset")) {
                replies.clear();
                send(out, 200, "text/plain", new byte[0]);
            } else {
                send(out, 404, "text/plain", new byte[0]);
            }
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        int query = url.indexOf('?');
        if (query >= 0) {
            parse(url.substring(query + 1), params);
        }
        if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        }
        StringBuilder logged = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            logged.append(logged.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
        }
        synchronized (served) {
            served.add(method + "\t" + url + "\t" + logged);
        }

        String path = url.replaceFirst("^https?://[^/]*", "").replaceFirst("[?#].*", "");
        if (IMAGE.matcher(path).matches()) {
            send(out, 200, "image/png", png);
            return;
        }
        String act = params.getOrDefault("act", ""), ctrl = params.getOrDefault("ctrl", "");
        String reply = replies.get(act + "-" + ctrl);
        if (reply == null) {
            reply = replies.get(act);
        }
        for (String name : new String[]{act + "-" + ctrl + ".json", act + ".json"}) {
            if (reply == null && !act.isEmpty() && Files.isRegularFile(REPLIES.resolve(name))) {
                reply = Files.readString(REPLIES.resolve(name));
            }
        }
        if (reply == null) {
            send(out, 404, "application/json; charset=utf-8", ("{\"success\":0,\"msg\":\"stand-in: no reply for act="
                    + escape(act) + " ctrl=" + escape(ctrl) + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher m = FIELD.matcher(reply);
        StringBuilder filled = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(filled, Matcher.quoteReplacement(escape(params.getOrDefault(m.group(1), ""))));
        }
        m.appendTail(filled);
        send(out, 200, "application/json; charset=utf-8", filled.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void parse(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A value as it may stand inside a JSON string. */
    static String escape(String value) {
        StringBuilder s = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                s.append('\\').append(c);
            } else if (c < 0x20) {
                s.append(String.format("\\u%04x", (int) c));
            } else {
                s.append(c);
            }
        }
        return s.toString();
    }

    static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
