// Stand-in for the app's REST server and chat/signalling websocket, on okhttp's MockWebServer at 127.0.0.1 and a free port.
// Reply rule (query string ignored): a reply set with reply(path, ...) first; else the file <dataDir>/<path without
// leading and trailing '/'>.json ("/user/login/" -> <dataDir>/user/login.json, "/" -> <dataDir>/index.json); else 200 "{}".
// A request with "Upgrade: websocket" becomes a websocket whose text frames are relayed to every other connected client.
package com.tech.hailu.stub;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Every request, websocket upgrades included, is logged before it is answered, and requests()
 * returns a copy of that log; start() is the only way to build one, and it returns once the server
 * listens.
 */
public class Backend {
    public static final class Request {
        public final String method, path, body;
        public final Headers headers;

        Request(String method, String path, Headers headers, String body) { this.method = method; this.path = path; this.headers = headers; this.body = body; }

        @Override public String toString() { return method + " " + path + " " + body; }
    }

    private static final String HOST = "127.0.0.1";
    private final MockWebServer server = new MockWebServer();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final File dataDir;

    private Backend(File dataDir) { this.dataDir = dataDir; }

    public static Backend start(File dataDir) throws IOException {
        Backend b = new Backend(dataDir);
        b.server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) { return b.answer(r); }
        });
        b.server.start(InetAddress.getByName(HOST), 0);
        return b;
    }

    private static String key(String path) {
        String p = path == null ? "" : path.split("\\?", 2)[0].replaceAll("^/+|/+$", "");
        return p.isEmpty() ? "index" : p;
    }

    private MockResponse answer(RecordedRequest r) {
        requests.add(new Request(r.getMethod(), r.getPath(), r.getHeaders(), r.getBody().readUtf8()));
        if ("websocket".equalsIgnoreCase(r.getHeader("Upgrade"))) return new MockResponse().withWebSocketUpgrade(new Relay());
        MockResponse set = replies.get(key(r.getPath()));
        // Each request gets its own copy of the stored reply.
        if (set != null) return set.clone();
        String body = "{}";
        File f = dataDir == null ? null : new File(dataDir, key(r.getPath()) + ".json");
        try {
            if (f != null && f.isFile()) body = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        } catch (IOException e) {
            // A data file that cannot be read gives 500 with the exception message.
            return new MockResponse().setResponseCode(500).setBody("{\"Message\":\"" + e.getMessage() + "\"}");
        }
        return json(200, body);
    }

    private static MockResponse json(int status, String body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body);
    }

    private class Relay extends WebSocketListener {
        @Override public void onOpen(WebSocket ws, Response response) { sockets.add(ws); }
        @Override public void onMessage(WebSocket ws, String text) { for (WebSocket o : sockets) if (o != ws) o.send(text); }
        @Override public void onClosing(WebSocket ws, int code, String reason) { sockets.remove(ws); ws.close(code, reason); }
        @Override public void onFailure(WebSocket ws, Throwable t, Response response) { sockets.remove(ws); }
    }

    public void reply(String path, int status, String body) { replies.put(key(path), json(status, body)); }

    public List<Request> requests() { return new ArrayList<>(requests); }

    public String url(String path) { return server.url(path).newBuilder().host(HOST).build().toString(); }

    public String baseUrl() { return url("/"); }

    public String wsUrl() { return "ws://" + HOST + ":" + server.getPort() + "/"; }

    public void shutdown() throws IOException {
        // Open sockets are closed with 1001 before the server stops.
        for (WebSocket s : sockets) s.close(1001, null);
        server.shutdown();
    }
}
