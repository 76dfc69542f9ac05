/*
 * Tracks which readable items have been read, keeping every ReadableDO row in an in-memory list as
 * a cache over the table. The cache loads on the first isRead call, after rows older than 15 days
 * are purged. markAsRead then appends to both the cache and the table on a background task. Access
 * to readCache and to the shared readRecord happens under the manager's lock.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReaderManager extends ToolBaseManager {

    private static final int CACHE_LIMIT = 15;
    /**
     * 1,296,000,000 ms is 15 days; read records older than this are purged when the cache loads.
     */
    private static final long EXPIRY_MILLIS = 1296000000L;

    /**
     * Stays null until the first isRead call loads it; after that it holds every read record for
     * the life of the instance.
     */
    private List<ReadableDO> readCache;
    /**
     * One record is reused for every insert in markAsRead, so it must only be touched under the
     * manager lock.
     */
    private ReadableDO readRecord = new ReadableDO();

    @Inject
    public ReaderManager() {
    }

    /**
     * Loads the cache on first use and then answers from memory, matching through ReadableDO's
     * equals. A null argument counts as unread.
     */
    public synchronized boolean isRead(ReadableDO readable) {
        if (readable == null) {
            return false;
        }
        if (readCache == null) {
            loadReadCache();
        }
        return readCache.contains(readable);
    }

    /**
     * Makes one ReadableDO per key with is_read taken from the cache. Null or empty input gives an
     * empty list, and repeated keys give repeated entries.
     */
    public List<ReadableDO> buildReadables(List<String> keys) {
        List<ReadableDO> result = new ArrayList<ReadableDO>();
        if (keys == null || keys.size() <= 0) {
            return result;
        }
        for (String key : keys) {
            ReadableDO readable = new ReadableDO();
            readable.setReadableKey(key);
            boolean read = isRead(readable);
            readable.setIs_read(read);
            result.add(readable);
        }
        return result;
    }

    public synchronized void markAsRead(final ReadableDO readable) {
        if (readable == null) {
            return;
        }
        // This call also makes sure readCache is loaded before the task below uses it.
        if (isRead(readable)) {
            return;
        }
        // The cache and table change only when the task runs, so until then isRead can still
        // return false for this item.
        TaskManager.getInstance().submit("save_read_state", new Runnable() {
            public void run() {
                synchronized (ReaderManager.this) {
                    // readRecord is one shared instance reused by every task, so each task holds the
                    // manager lock while filling and inserting it.
                    readRecord.read_time = System.currentTimeMillis();
                    readRecord.is_read = true;
                    readRecord.readable_key = readable.getReadableKey();
                    readCache.add(readable);
                    baseDAO.get().insert(readRecord);
                }
            }
        });
    }

    /**
     * Purges expired rows before loading so they never enter the cache; a null result from
     * queryAll becomes an empty list.
     */
    private synchronized void loadReadCache() {
        deleteExpired();
        readCache = baseDAO.get().queryAll(ReadableDO.class);
        if (readCache == null) {
            readCache = new ArrayList<ReadableDO>();
        }
    }

    private synchronized void deleteExpired() {
        // With the clock at 2,000,000,000 ms, the cutoff is 704,000,000, and every row read at or
        // before it is deleted.
        long expiryTime = System.currentTimeMillis() - EXPIRY_MILLIS;
        baseDAO.get().delete(ReadableDO.class, SqlWhere.where("read_time", "<=", expiryTime));
    }
}
