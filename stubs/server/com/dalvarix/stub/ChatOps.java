// Backend stand-in (not the real server): the chat server — webim online/history/clear_history over HTTP,
// and a WebSocket server (Java-WebSocket) that the app logs in to and chats over. Guests are people, not
// rebuilt: a test or a run makes a seed guest speak with guestSays().
package com.dalvarix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Keeps its state in static fields: register sets store and server once, and every handler,
 * guestSays, pongs and the WebSocket callbacks read them, so none of them works before register.
 * Writes from guestSays and from the WebSocket thread lock on store.
 */
public final class ChatOps {
    private static Store store;
    private static ChatServer server;

    private ChatOps() {}

    public static void register(StubBackend b) {
        store = b.store();
        // The server binds the port that freePort found free, and start runs it on its own thread.
        server = new ChatServer(freePort());
        server.start();
        b.webim("online", ChatOps::online);
        b.webim("history", ChatOps::history);
        b.webim("clear_history", ChatOps::clearHistory);
    }

    /**
     * Builds the webim login reply. It gives the local WebSocket address and uses the landlord's
     * uzend as the ticket, which onMessage later checks at login. It lists one buddy per peer,
     * newest conversation first, and drains the undelivered messages.
     */
    static Object online(Req req) {
        JsonObject l = req.landlord();
        String uid = Store.str(l, "uid");
        Map<String, Object> r = Reply.webim(true, "");
        r.put("server_time", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> connection = new LinkedHashMap<>();
        connection.put("websocket", "ws://127.0.0.1:" + server.getPort() + "/");
        connection.put("ticket", Store.str(l, "uzend"));
        r.put("connection", connection);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", uid);
        user.put("nick", Store.str(l, "username"));
        user.put("avatar", Store.str(l, "headpic"));
        user.put("presence", "online");
        user.put("show", "available");
        user.put("type", Store.str(l, "utype"));
        user.put("rnd", Store.str(l, "urnd"));
        user.put("zend", Store.str(l, "uzend"));
        user.put("role", "user");
        r.put("user", user);
        List<JsonObject> buddies = new ArrayList<>();
        // The messages come in oldest first, so each later message from a peer replaces that
        // peer's earlier entry and moves it to the front. For example, messages from g1 at time 1,
        // g2 at time 2 and g1 at time 3 give the list [g1 with its time-3 body, g2].
        for (JsonObject m : visible(uid, null)) {
            String peer = peer(m, uid);
            buddies.removeIf(b -> Store.str(b, "id").equals(peer));
            // Copied so that the presence and preview fields added below never change the seed
            // guest held in the store.
            JsonObject buddy = guest(peer).deepCopy();
            buddy.addProperty("presence", "offline");
            buddy.addProperty("show", "unavailable");
            buddy.addProperty("group", "");
            // Timestamps are epoch milliseconds, and this keeps only the date in the JVM's default
            // time zone.
            buddy.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(Store.str(m, "timestamp")))));
            buddy.addProperty("body", Store.str(m, "body"));
            buddy.addProperty("newnum", 0);
            buddies.add(0, buddy);
        }
        r.put("buddies", buddies);
        JsonArray fresh = new JsonArray();
        for (JsonObject m : visible(uid, null)) {
            // Only messages addressed to the landlord count here. Marking one delivered means it
            // appears in new_messages once, and messages already pushed by guestSays are skipped.
            if (uid.equals(Store.str(m, "to")) && !m.get("delivered").getAsBoolean()) {
                m.addProperty("delivered", true);
                fresh.add(m);
            }
        }
        r.put("new_messages", fresh);
        r.put("presences", new JsonArray());
        r.put("rooms", new JsonArray());
        return r;
    }

    /**
     * A pagetime of "0" asks for the newest page, while any other value keeps only messages
     * strictly older than it. The page is the last pagesize messages of the oldest-first list, so
     * 25 messages with pagesize 20 give entries 5 to 24.
     */
    static Object history(Req req) {
        JsonObject l = req.landlord();
        String uid = Store.str(l, "uid"), pagetime = req.param("pagetime", "0");
        int size = req.intParam("pagesize", 20);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject m : visible(uid, req.param("id"))) {
            if ("0".equals(pagetime) || Long.parseLong(Store.str(m, "timestamp")) < Long.parseLong(pagetime)) page.add(m);
        }
        Map<String, Object> r = Reply.webim(true, "");
        r.put("list", page.subList(Math.max(0, page.size() - size), page.size()));
        r.put("roomid", "");
        r.put("title", "");
        r.put("image", "");
        return r;
    }

    /**
     * Deletes softly by setting the flag for the side uid is on, so visible hides the message from
     * uid while the peer still sees it. With no id parameter, visible matches every peer.
     */
    static Object clearHistory(Req req) {
        String uid = Store.str(req.landlord(), "uid");
        for (JsonObject m : visible(uid, req.param("id"))) {
            m.addProperty(uid.equals(Store.str(m, "from")) ? "fromdel" : "todel", "1");
        }
        return Reply.webim(true, "");
    }

    /** A seed guest sends the landlord a message: pushed over the WebSocket when the app is connected, else kept for online. */
    public static void guestSays(String guestId, String body) {
        // This is the same lock that onMessage holds, so the count-based ids from message are not
        // handed out twice.
        synchronized (store) {
            // An unknown guest id throws here, before anything is stored. Otherwise the message is
            // stored whether or not the app is connected, and it stays undelivered for online when
            // no connection exists.
            JsonObject m = message(guestId, Store.str(store.landlord(), "uid"), Store.str(guest(guestId), "nick"), body);
            WebSocket conn = server.landlordConnection();
            if (conn != null) {
                m.addProperty("delivered", true);
                JsonObject frame = new JsonObject();
                frame.addProperty("type", "messages");
                // The send and style fields go only on the outgoing copy, and the stored message
                // keeps its own fields.
                JsonObject out = m.deepCopy();
                out.addProperty("send", 1);
                out.addProperty("style", "");
                JsonArray list = new JsonArray();
                list.add(out);
                frame.add("messages", list);
                conn.send(frame.toString());
            }
        }
    }

    /** How many pong frames the app has answered to the server's pings. */
    public static int pongs() {
        // Reads the counter that onMessage increments under the same state key. It creates the
        // counter at zero if no pong has come yet.
        return store.state("chatPongs", () -> new int[1])[0];
    }

    /** Messages between uid and peer (any peer when null) that uid has not deleted, oldest first. */
    private static List<JsonObject> visible(String uid, String peer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            boolean mine = uid.equals(Store.str(m, "from")), theirs = uid.equals(Store.str(m, "to"));
            if ((mine && "0".equals(Store.str(m, "fromdel")) || theirs && "0".equals(Store.str(m, "todel")))
                    && (peer == null || peer.equals(peer(m, uid)))) out.add(m);
        }
        Collections.sort(out, (a, b) -> Long.compare(Long.parseLong(Store.str(a, "timestamp")), Long.parseLong(Store.str(b, "timestamp"))));
        return out;
    }

    private static String peer(JsonObject m, String uid) {
        return uid.equals(Store.str(m, "from")) ? Store.str(m, "to") : Store.str(m, "from");
    }

    private static JsonObject guest(String id) {
        for (JsonElement g : store.list("guests")) if (id.equals(Store.str(g.getAsJsonObject(), "id"))) return g.getAsJsonObject();
        throw new IllegalArgumentException("no seed guest " + id);
    }

    private static JsonObject message(String from, String to, String nick, String body) {
        JsonObject m = new JsonObject();
        // Ids follow the list size, which holds only while messages are never removed from the
        // list, as the deletes above only set flags.
        m.addProperty("id", "m" + (store.list("messages").size() + 1));
        m.addProperty("type", "chat");
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("nick", nick);
        m.addProperty("body", body);
        m.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        m.addProperty("fromdel", "0");
        m.addProperty("todel", "0");
        m.addProperty("delivered", false);
        store.list("messages").add(m);
        return m;
    }

    private static int freePort() {
        // Port 0 lets the operating system choose a free loopback port. The socket closes at the
        // end of the try, before ChatServer binds that port.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The WebSocket side: login binds a connection to the landlord, chat stores and forwards, ping/pong keep alive. */
    static final class ChatServer extends WebSocketServer {
        ChatServer(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            // Allows binding the address even if the port just released is still lingering.
            setReuseAddr(true);
        }

        WebSocket landlordConnection() {
            // Only a successful login sets an attachment, so this returns the first open,
            // logged-in connection, or null when there is none.
            for (WebSocket c : getConnections()) if (c.getAttachment() != null && c.isOpen()) return c;
            return null;
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            // Runs on the WebSocket server's thread, so it takes the same store lock as guestSays.
            // Message types it does not handle are ignored.
            synchronized (store) {
                JsonObject in = JsonParser.parseString(text).getAsJsonObject();
                String type = Store.str(in, "type");
                JsonObject l = store.landlord();
                if ("login".equals(type)) {
                    // Login succeeds only when Customer_uid and Customer_zend equal the landlord's
                    // uid and uzend. The ping sent after a successful login is what the app
                    // answers with the pong counted below.
                    if (Store.str(l, "uid").equals(Store.str(in, "Customer_uid")) && Store.str(l, "uzend").equals(Store.str(in, "Customer_zend"))) {
                        conn.setAttachment(Store.str(l, "uid"));
                        conn.send("{\"type\":\"ping\"}");
                    } else {
                        conn.send("{\"type\":\"error\",\"error_msg\":\"login refused\"}");
                    }
                } else if ("pong".equals(type)) {
                    store.state("chatPongs", () -> new int[1])[0]++;
                } else if ("chat".equals(type) && conn.getAttachment() != null) {
                    JsonObject m = message(conn.<String>getAttachment(), Store.str(in, "to"), Store.str(l, "username"), Store.str(in, "body"));
                    m.addProperty("delivered", true); // guests have no client: the message waits in the history
                }
            }
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {}
        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {}
        @Override public void onError(WebSocket conn, Exception ex) { ex.printStackTrace(); }
        @Override public void onStart() {}
    }
}
