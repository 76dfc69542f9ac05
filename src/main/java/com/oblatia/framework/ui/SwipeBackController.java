/*
 * Decides, by page class name, whether swipe-back applies, using a list of ignored page names and
 * a list of pages limited to edge swipes. init reads a saved list and the keys of an asset
 * properties file on a background task and merges them. When that task finishes, both lists are
 * rebuilt from the edge settings kept in a key-value store. Until a non-null result arrives,
 * isPageSwipeable answers true for every page. Changing the edge settings later does not rebuild
 * the lists until init runs again.
 */
package com.oblatia.framework.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.sdk.common.taskold.TaskRunner;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class SwipeBackController {
    public static final String EDGE_ENABLED_KEY = "swipe_edge_enabled";
    public static final String EDGE_WHITELIST_KEY = "swipe_edge_whitelist";
    public static final String EDGE_BLACKLIST_KEY = "swipe_edge_blacklist";
    /**
     * Lazily created by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    public static SwipeBackController instance;
    private static final String TAG = "SwipeBackController";
    private Context context;
    private boolean initialized = false;
    /**
     * Filled only in onFinish; isPageSwipeable matches names in it exactly.
     */
    private List<String> ignoredPages = new ArrayList<>();
    /**
     * Pages added by addEdgePages before init finishes are either moved into ignoredPages or kept,
     * depending on the edge switch at that moment.
     */
    private List<String> edgePages = new ArrayList<>();
    /**
     * Backs the swipe switch, the edge switch and both comma-separated lists.
     */
    private MMKVStore prefs = new MMKVStore(AppContext.getContext(), "swipe_sp_file", false);

    public synchronized static SwipeBackController getInstance() {
        if (instance == null) {
            instance = new SwipeBackController();
        }
        return instance;
    }

    private SwipeBackController() {
    }

    /**
     * Returns at once; the lists change only later, when the submitted task's onFinish runs.
     */
    public void init(final Context context) {
        try {
            this.context = context;
            // 从本地加载
            TaskRunner.submit(context, "", new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        // 从本地文件缓存读数据
                        List<String> localList = loadIgnoredPages(context);
                        // 从配置文件读取
                        Properties p = new Properties();
                        try (InputStream is = context.getAssets().open("noswipebacklist.conf")) {
                            p.load(is);
                        }
                        // Only the property keys are used, and each is added once; keys already in
                        // the saved list are skipped.
                        Enumeration<Object> keys = p.keys();
                        while (keys.hasMoreElements()) {
                            String key = (String) keys.nextElement();
                            if (!localList.contains(key)) {
                                localList.add(key);
                            }
                        }
                        return localList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null result makes onFinish return early, so the lists stay unchanged and
                    // initialized stays false.
                    return null;
                }

                @Override
                public void onFinish(Object o) {
                    if (o == null) {
                        return;
                    }
                    List<String> newList = (List<String>) o;
                    // Replaces rather than appends, so a repeated init does not stack up old
                    // entries.
                    ignoredPages.clear();
                    ignoredPages.addAll(newList);
                    initialized = true;

                    // 得到的忽略滑动页面
                    if (!isEdgeEnabled()) {
                        for (String item : edgePages) {
                            if (!ignoredPages.contains(item)) {
                                ignoredPages.add(item);
                            }
                        }
                        edgePages.clear();
                    } else {
                        // 只能通过边缘滑动关闭的页面
                        String edgeWhitelist = getEdgeWhitelist();
                        if (!TextUtils.isEmpty(edgeWhitelist)) {
                            // Splits on bare commas without trimming. For whitelist "A,B" with
                            // ignoredPages [A,C], the result is ignoredPages [C] and edgePages
                            // gaining A and B.
                            String[] edges = edgeWhitelist.split(",");
                            for (String item : edges) {
                                ignoredPages.remove(item);
                                edgePages.add(item);
                            }
                        }
                        // 全屏都不可以滑动关闭页面
                        String edgeBlacklist = getEdgeBlacklist();
                        // The blacklist runs after the whitelist, so a name in both ends up
                        // ignored and removed from edgePages.
                        if (!TextUtils.isEmpty(edgeBlacklist)) {
                            String[] edges = edgeBlacklist.split(",");
                            for (String item : edges) {
                                if (!ignoredPages.contains(item)) {
                                    ignoredPages.add(item);
                                }
                                edgePages.remove(item);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<String> getIgnoredPages() {
        return this.ignoredPages;
    }

    public void saveIgnoredPages(Context context, List<String> ignoredPages) {
        if (ignoredPages == null || ignoredPages.size() < 0) {
            return;
        }
        SerializableStore.saveObject(context, (Serializable) ignoredPages, "ignore_page_list");

    }

    /**
     * Any missing or unreadable saved list yields a new empty list, so init can always append to
     * the result.
     */
    private List<String> loadIgnoredPages(Context context) {
        try {
            List<String> savedList = (List<String>) SerializableStore.getList(context, "ignore_page_list", String.class);
            if (savedList == null) {
                savedList = new ArrayList<>();
            }
            return savedList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Returns true before init completes, when the global switch is off, or on KitKat and older.
     * Otherwise it returns true only when clz exactly equals an entry in ignoredPages, and false
     * when that list is empty or clz is null.
     */
    public boolean isPageSwipeable(String clz) {
        if (context == null || !initialized) {
            return true;
        }

        if (!isSwipeEnabled(context) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        if (ignoredPages == null || ignoredPages.size() == 0 || clz == null) {
            return false;
        }
        if (ignoredPages == null || ignoredPages.size() == 0 || clz == null) {
            return false;
        }
        for (String string : ignoredPages) {
            if (string.equals(clz)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSwipeEnabled(Context c) {
        // Defaults to off when nothing has been stored yet.
        return prefs.getBoolean("swipe_enable", false);
    }

    public void setSwipeEnabled(Context c, boolean enabled) {
        prefs.putBoolean("swipe_enable", enabled);
    }

    public void setEdgeEnabled(boolean enabled) {
        prefs.putBoolean(EDGE_ENABLED_KEY, enabled);
    }

    public boolean isEdgeEnabled() {
        // Defaults to on when nothing has been stored, so a fresh install applies the whitelist
        // and blacklist.
        return prefs.getBoolean(EDGE_ENABLED_KEY, true);
    }

    /**
     * 设置只有边缘滑动才能够关闭的页面 ","分隔，
     */
    public void setEdgeWhitelist(String pages) {
        prefs.putString(EDGE_WHITELIST_KEY, pages);
    }

    /**
     * 只有边缘滑动才能够关闭的页面 ","分隔，
     */
    public String getEdgeWhitelist() {
        return prefs.getString(EDGE_WHITELIST_KEY, "");
    }

    /**
     * 设置不能滑动关闭的页面 ","分隔，
     */
    public void setEdgeBlacklist(String pages) {
        prefs.putString(EDGE_BLACKLIST_KEY, pages);
    }

    /**
     * 不能滑动关闭的页面 ","分隔，
     */
    public String getEdgeBlacklist() {
        return prefs.getString(EDGE_BLACKLIST_KEY, "");
    }

    public void addEdgePages(List<String> pages) {
        if (pages != null) {
            // Duplicates are not filtered here.
            edgePages.addAll(pages);
        }
    }

    public boolean isInEdgeList(String className) {
        // With edge swipes off this is false regardless of the list contents.
        if (!isEdgeEnabled()) {
            return false;
        }
        return edgePages.contains(className);
    }

}
