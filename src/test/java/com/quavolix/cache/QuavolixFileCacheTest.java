/*
 * Checks the file-backed cache and its manager. Values put into one instance and saved come back
 * with their types from a new instance that restores the same file. The manager returns the same
 * cache for a name, registered under the files directory path joined to that name. Deleting clears
 * both memory and file.
 */
package com.quavolix.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.sdk.wrapper.cache.FileCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

/** The file-backed key/value cache and the manager that hands out one instance per file. */
@RunWith(RobolectricTestRunner.class)
public class QuavolixFileCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedEntriesComeBackWithTheirTypesInANewInstance() {
        // Restore reports false for a file that was never saved.
        assertFalse(new QuavolixFileCache(context, "_none").restore());

        QuavolixFileCache cache = new QuavolixFileCache(context, "_week");
        HashSet<String> tags = new HashSet<>();
        tags.add("a");
        cache.put("text", "x");
        cache.put("count", 7);
        cache.put("on", true);
        cache.put("tags", tags);
        assertTrue(cache.save());

        QuavolixFileCache again = new QuavolixFileCache(context, "_week");
        assertTrue(again.restore());
        assertEquals("x", again.get("text", String.class));
        assertEquals(7, again.getInt("count", 0));
        assertTrue(again.getBoolean("on", false));
        assertEquals(tags, again.get("tags", HashSet.class));
        // A value read as a type it wasn't stored as comes back as null.
        assertNull(again.get("count", String.class));
    }

    @Test
    public void managerHandsOutOneCachePerFileAndDeleteClearsIt() {
        FileCacheManager.setContext(context);
        AbstractQuavolixCache cache = FileCacheManager.getInstance().openCache("prefs");
        cache.put("k", "v");
        cache.save();
        assertSame(cache, FileCacheManager.getInstance().openCache("prefs"));

        // The key is the files directory's absolute path with the cache name appended directly,
        // with no separator.
        QuavolixFileCache registered = FileCacheManager.getInstance().getFileCaches()
                .get(context.getFilesDir().getAbsolutePath() + "prefs");
        assertTrue(registered.delete());
        assertFalse(registered.containsKey("k"));
        // A new instance can't restore after delete, so the file is gone too.
        assertFalse(new QuavolixFileCache(context, "prefs").restore());
    }
}
