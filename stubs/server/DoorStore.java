/*
 * Part of the stand-in for the app's web backend (see AppServer): the door (remote switch) config
 * store behind GET /door. It holds one entry per type ({"type", "status", "data"}), loaded from
 * stubs/server/door.json, each with the store version it was last set at. A client sends the
 * "timestamp" header it got last time ("0" or none: it has nothing); the answer is the JSON array
 * of the entries set after that version, with the store's current version in the "timestamp"
 * response header (what DoorNetWokManager keeps for its next fetch).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class DoorStore {

    private final Map<String, JSONObject> entries = new LinkedHashMap<>();
    private final Map<String, Long> versions = new LinkedHashMap<>();
    private long version;

    DoorStore(File file) throws IOException {
        // Milliseconds, so a version a client kept from an earlier run of the store is older than
        // everything this run holds.
        version = System.currentTimeMillis();
        if (!file.isFile()) {
            return;
        }
        try {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("entries");
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                entries.put(entry.getString("type"), entry);
                versions.put(entry.getString("type"), version);
            }
        } catch (Exception e) {
            throw new IOException("bad door data " + file, e);
        }
    }

    /** Sets (adds or replaces) one entry; clients get it on their next fetch. */
    public synchronized void put(String type, boolean status, JSONObject data) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("type", type);
            entry.put("status", status);
            if (data != null) {
                entry.put("data", data);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        version++;
        entries.put(type, entry);
        versions.put(type, version);
    }

    /** The entries set after the client's version, as the JSON array the app parses. */
    synchronized JSONArray since(long clientVersion) {
        JSONArray answer = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : entries.entrySet()) {
            if (versions.get(entry.getKey()) > clientVersion) {
                answer.put(entry.getValue());
            }
        }
        return answer;
    }

    synchronized long version() {
        return version;
    }

    /** GET /door (AppServer serves the exact path and closes the exchange). */
    void answer(HttpExchange exchange) throws IOException {
        long clientVersion = 0;
        String sent = AppServer.header(exchange, "timestamp");
        if (sent != null) {
            try {
                clientVersion = Long.parseLong(sent.trim());
            } catch (NumberFormatException e) {
                clientVersion = 0;
            }
        }
        String body;
        long current;
        synchronized (this) {
            body = since(clientVersion).toString();
            current = version;
        }
        exchange.getResponseHeaders().set("timestamp", String.valueOf(current));
        AppServer.send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
