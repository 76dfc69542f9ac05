/*
 * Part of the stand-in for the app's web backend (see AppServer): what the app posts to the
 * statistics, APM and report endpoints, kept in memory per path in the order it arrived.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadStore {

    /** One request as the server received it: the form or query parameters and the raw body. */
    public static final class Upload {
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final long receivedAt;

        Upload(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.body = body;
            this.receivedAt = System.currentTimeMillis();
        }
    }

    private final Map<String, List<Upload>> byPath = new HashMap<>();

    /** Stores one upload; returns how many this path now holds. */
    synchronized int add(String path, Map<String, String> params, String body) {
        List<Upload> list = byPath.get(path);
        if (list == null) {
            list = new ArrayList<>();
            byPath.put(path, list);
        }
        list.add(new Upload(path, params, body));
        notifyAll();
        return list.size();
    }

    /** The uploads received at a path so far. */
    public synchronized List<Upload> received(String path) {
        List<Upload> list = byPath.get(path);
        return list == null ? Collections.<Upload>emptyList() : new ArrayList<>(list);
    }

    /** Waits up to timeoutMs until the path holds at least count uploads; returns what it holds. */
    public synchronized List<Upload> await(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received(path).size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            wait(left);
        }
        return received(path);
    }
}
