// Stand-in for the game's server: one port serves the websocket (/websocket), the HTTP api (POST /
// with the JSON message in the "data" header), the stage packs and promotion files from the packs
// folder, and the push-registration endpoints (/gcm/...). Run main to start it on port 8080.
package standin.server;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class GameServer extends NanoWSD {
    private final Casino casino = new Casino();
    private final Set<String> registered = Collections.synchronizedSet(new HashSet<>());
    private ScheduledExecutorService ticker;

    /** port 0 picks a free port; host null listens on every interface. */
    public GameServer(int port, String host) {
        super(host, port);
    }

    public GameServer(int port) {
        this(port, null);
    }

    @Override
    public void start() throws IOException {
        start(0, true); // no read timeout: an idle websocket must stay open between heartbeats
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-server-ticker");
            t.setDaemon(true);
            return t;
        });
        long[] n = {0};
        ticker.scheduleAtFixedRate(() -> {
            try {
                casino.tick(++n[0] % 10 == 0);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public void stop() {
        if (ticker != null) ticker.shutdownNow();
        super.stop();
    }

    public int getPort() {
        return getListeningPort();
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, null);
        server.start();
        System.out.println("stand-in game server listening on port " + server.getPort()
                + ", packs from " + packsDir().getAbsolutePath());
        Thread.currentThread().join();
    }

    /** The packs folder: system property standin.packs, else stubs/packs in the working directory or a parent. */
    static File packsDir() {
        String prop = System.getProperty("standin.packs");
        if (prop != null) return new File(prop);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/packs");
            if (f.isDirectory()) return f;
        }
        return new File("stubs/packs");
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new Sock(handshake);
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (session.getMethod() == Method.POST && uri.startsWith("/gcm/")) return gcm(session, uri.substring(5));
            if (session.getMethod() == Method.POST && (uri.equals("/") || uri.isEmpty())) return api(session);
            if (uri.equals("/")) return text(Response.Status.OK, "stand-in game server");
            if (session.getMethod() == Method.GET || session.getMethod() == Method.HEAD) return file(uri);
            return text(Response.Status.NOT_FOUND, "not found");
        } catch (Exception e) {
            e.printStackTrace();
            return text(Response.Status.INTERNAL_ERROR, String.valueOf(e));
        }
    }

    private Response api(IHTTPSession session) {
        Object msg = JSONValue.parse(String.valueOf(session.getHeaders().get("data")));
        if (!(msg instanceof JSONObject))
            return json(Response.Status.BAD_REQUEST, Json.envelope("", Json.obj("error", "no data header"), null));
        JSONObject m = (JSONObject) msg;
        Object c = m.get("c");
        String api = Json.str(m, "a");
        return json(Response.Status.OK, casino.http(api, c instanceof JSONObject ? (JSONObject) c : new JSONObject()));
    }

    private Response gcm(IHTTPSession session, String action) throws IOException, ResponseException {
        Map<String, String> ignored = new HashMap<>();
        session.parseBody(ignored);
        String regId = String.valueOf(session.getParms().get("regId"));
        switch (action) {
            case "register":
                registered.add(regId);
                return text(Response.Status.OK, "registered");
            case "unregister":
                registered.remove(regId);
                return text(Response.Status.OK, "unregistered");
            case "isregistered":
                return text(Response.Status.OK, registered.contains(regId) ? "registered" : "not registered");
            default:
                return text(Response.Status.NOT_FOUND, "not found");
        }
    }

    /** /stages/NAME from the packs folder, /promotion/NAME from its promotion/ folder, other paths as they are. */
    private Response file(String uri) throws IOException {
        String rel = uri.startsWith("/stages/") ? uri.substring(8) : uri.substring(1);
        if (rel.isEmpty() || rel.contains("..") || rel.contains("\\")) return text(Response.Status.NOT_FOUND, "not found");
        File f = new File(packsDir(), rel);
        if (!f.isFile()) return text(Response.Status.NOT_FOUND, "not found");
        String name = f.getName().toLowerCase();
        String mime = name.endsWith(".zip") ? "application/zip" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.equals("info") || name.endsWith(".txt") ? "text/plain" : "application/octet-stream";
        return newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(f), f.length());
    }

    private static Response text(Response.Status status, String body) {
        return newFixedLengthResponse(status, "text/plain", body);
    }

    private static Response json(Response.Status status, JSONObject body) {
        return newFixedLengthResponse(status, "application/json", body.toJSONString());
    }

    /** One websocket connection; after a login it belongs to that player. */
    final class Sock extends WebSocket {
        Player player;

        Sock(IHTTPSession handshake) {
            super(handshake);
        }

        void send(JSONObject message) {
            sendText(message.toJSONString());
        }

        void sendText(String text) {
            try {
                if (isOpen()) send(text);
            } catch (IOException e) {
                casino.attach(this, null);
            }
        }

        @Override
        protected void onOpen() {
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            casino.attach(this, null);
        }

        @Override
        protected void onMessage(WebSocketFrame frame) {
            Object msg = JSONValue.parse(frame.getTextPayload());
            if (msg instanceof JSONObject) casino.websocket(this, (JSONObject) msg);
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException e) {
        }
    }
}
