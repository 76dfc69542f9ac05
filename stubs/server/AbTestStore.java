/*
 * Part of the stand-in for the app's web backend (see AppServer): the A/B experiments behind GET /v2/init
 * (ABTestEndpoint.INIT_SERVER, which PluginApi serves). It holds the experiments the backend has put the user in, by
 * experiment name, each as the app's ABTestManager2 reads it ({"id", "exp", "isol", "status", "vars"}); the answer's
 * data is that map ({} while the user is in none). A test puts the assignment the backend would make before the app
 * starts and fetches it.
 */
package server;

import org.json.JSONException;
import org.json.JSONObject;

public final class AbTestStore {

    private static AbTestStore current;

    private final JSONObject experiments = new JSONObject();

    private AbTestStore() {
    }

    /** A new, empty store for a server that starts (PluginApi.register). */
    static synchronized AbTestStore start() {
        current = new AbTestStore();
        return current;
    }

    /** The store of the server started last. */
    public static synchronized AbTestStore current() {
        return current;
    }

    /** Puts the user in the experiment (or replaces the group they are in); the next fetch answers it. */
    public synchronized void put(String name, JSONObject experiment) throws JSONException {
        experiments.put(name, experiment);
    }

    synchronized JSONObject experiments() throws JSONException {
        return new JSONObject(experiments.toString());
    }
}
