package com.zenvovia.www.testing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the backend stand-in (stubs/server/StandIn.java) once per test JVM, in a JVM of its
 * own, and points this JVM's HTTP and HTTPS traffic at it with the proxy and trust-store
 * properties; the app's URLs stay as written. Call {@link #start()} in @Before (or first
 * thing) of every test that runs app code: OkhttpUtils' client reads the trust store when it
 * is made, and it lives as long as the Robolectric sandbox. Replies come from
 * stubs/server/replies/; {@link #reply} answers one act-ctrl with other text until
 * {@link #reset()}; {@link #requests()} and {@link #lastParams} tell what reached it.
 * The stand-in's output is in target/standin/server.log.
 */
public final class BackendStandIn {

    private BackendStandIn() {
    }

    /** Idempotent for the whole JVM (the port is kept in a system property, which every Robolectric sandbox shares). */
    public static synchronized void start() {
        if (System.getProperty("standin.port") != null) {
            return;
        }
        try {
            String java = System.getProperty("java.home");
            ProcessBuilder keys = new ProcessBuilder("bash", "build/keystore.sh").redirectErrorStream(true);
            keys.environment().put("JAVA_HOME", java);
            Process made = keys.start();
            String out = new String(made.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (made.waitFor() != 0) {
                throw new IllegalStateException("build/keystore.sh failed: " + out);
            }
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            final Process server = new ProcessBuilder(java + "/bin/java", "stubs/server/StandIn.java", "" + port,
                    "target/standin/standin.p12").redirectErrorStream(true)
                    .redirectOutput(new File("target/standin/server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(100)) {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    break;
                } catch (IOException notYet) {
                    if (!server.isAlive() || System.currentTimeMillis() > end) {
                        throw new IllegalStateException("the stand-in did not start, see target/standin/server.log");
                    }
                }
            }
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", "" + port);
            }
            System.setProperty("javax.net.ssl.trustStore", new File("target/standin/trust.p12").getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("standin.port", "" + port);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every request served so far, oldest first: {method, url, form-encoded params}. */
    public static List<String[]> requests() {
        List<String[]> all = new ArrayList<>();
        for (String line : call("GET", "/__requests", "").split("\n")) {
            if (!line.isEmpty()) {
                all.add(Arrays.copyOf(line.split("\t", 3), 3));
            }
        }
        return all;
    }

    /** The params (query and form body) of the last request with this act and ctrl (null: none), or null. */
    public static Map<String, String> lastParams(String act, String ctrl) {
        Map<String, String> last = null;
        for (String[] request : requests()) {
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : request[2] == null ? new String[0] : request[2].split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            if (act.equals(params.get("act")) && java.util.Objects.equals(ctrl, params.get("ctrl"))) {
                last = params;
            }
        }
        return last;
    }

    /** The URL of the last request whose URL holds part, or null. */
    public static String lastUrl(String part) {
        String last = null;
        for (String[] request : requests()) {
            last = request[1].contains(part) ? request[1] : last;
        }
        return last;
    }

    /** Answers requests for name ("act-ctrl" or "act") with json ({{param}} filled) until reset(). */
    public static void reply(String name, String json) {
        call("POST", "/__reply?name=" + name, json);
    }

    public static void reset() {
        // Lets the app's requests still under way end first and hands their replies to the main
        // looper, so none reaches the next test (its looper is cleared, dialogs and all).
        try {
            java.lang.reflect.Field client = Class.forName("com.zenvovia.www.network.OkhttpUtils").getDeclaredField("client");
            client.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
            for (long end = System.currentTimeMillis() + 5000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        call("POST", "/__reset", "");
    }

    private static String call(String method, String path, String body) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("standin.port")
                    + path).openConnection(Proxy.NO_PROXY);
            c.setRequestMethod(method);
            if (method.equals("POST")) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
