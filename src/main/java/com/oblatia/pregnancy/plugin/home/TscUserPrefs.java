/*
 * Records per-user markers: each tsc string becomes a key in a store named by a fixed prefix plus
 * the current real user id. currentPrefs resolves the user on every access, so reads and writes
 * always reach the current user's store. saveTscAsync writes on a TaskManager thread and then
 * posts a MultiValueEvent. saveTscSilently writes on the caller's thread and posts nothing. hasTsc
 * reports whether the key exists.
 */
package com.oblatia.pregnancy.plugin.home;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.event.MultiValueEvent;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.sdk.common.task.TaskManager;

/**
 * 每个用户独立的一些首页信息，这里没有类似myPrfs缓存到内存
 *
 */
public class TscUserPrefs {

    private static final String TSC_USER_PREFIX = "pregnancy_home_tsc_user_";

    private MMKVStore prefs;

    private long prefsUserId;

    private TscUserPrefs() {
        initPrefs();
    }

    /**
     * The store is opened in the constructor and reopened on access whenever the current user changes.
     */
    private void initPrefs() {
        currentPrefs();
    }

    /**
     * Synchronized so that two threads noticing a user change do not both replace prefs, or leave
     * prefs and prefsUserId mismatched. Example: a cached store for user 100, accessed while user
     * 200 is current, is replaced by the store "pregnancy_home_tsc_user_200".
     */
    private synchronized MMKVStore currentPrefs() {
        long userId = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getUserIdReal();
        if (prefs == null || userId != prefsUserId) {
            prefs = new MMKVStore(AppContext.getContext(), TSC_USER_PREFIX + userId, false);
            prefsUserId = userId;
        }
        return prefs;
    }

    private static class InstanceHolder {
        private static final TscUserPrefs INSTANCE = new TscUserPrefs();
    }

    public static TscUserPrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void saveTscAsync(final String tsc) {
        TaskManager.getInstance().execute("save_tsc_task",()->persistTsc(tsc));
    }

    private void persistTsc(String tsc) {
        // "yd" is only a marker; hasTsc tests for a non-null value and never compares the content.
        currentPrefs().putString(tsc, "yd");
        // The event is posted after the write, so a subscriber that calls hasTsc on receipt finds
        // the key.
        de.greenrobot.event.EventBus.getDefault().post(new MultiValueEvent(true));
    }


    public void saveTscSilently(String tsc) {
        currentPrefs().putString(tsc, "yd");
    }

    public boolean hasTsc(final String tsc) {
        return currentPrefs().getString(tsc, null) != null;
    }

}
