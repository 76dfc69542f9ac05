/*
 * Opens React Native pages from the link registry's entries, either by bundle name through a
 * disk-backed producer or by app key through the load utility. preloadAll walks the registry and
 * opens every entry whose bundle name carries prefetch=1. Lookups here read the registry list
 * directly, without the preference restore or the enabled check that findLink applies.
 */
package com.quavolix.android.react;

import com.quavolix.android.react.model.ReactPageInfo;
import com.quavolix.android.react.util.CacheKeyUtils;
import com.quavolix.android.react.util.ReactLoadUtils;
import com.oblatia.framework.ui.producer.DiskProducer;
import com.oblatia.framework.ui.producer.ReactPageContract;

import java.util.List;

public class ReactNavigator {
    public static ReactNavigator getInstance() {
        return NavigatorHolder.INSTANCE;
    }

    private ReactNavigator() {
    }


    public void openRnPage(String app_key, String bundleName) {
        openRnPageWithListener(app_key, bundleName, null);
    }

    public void openRnPageWithListener(String app_key, String bundleName, ReactPageContract.ReactPageCallback callback) {
        new DiskProducer(ReactManager.getInstance().getApplication(), bundleName, callback).produce(null);
    }

    public void preloadAll() {
        // One cache key, built from the application, is shared by all preloaded pages.
        String key = CacheKeyUtils.buildCacheKey(ReactManager.getInstance().getApplication());
        // The copy-on-write list is iterated as a snapshot, so a concurrent parseLinks cannot
        // break this loop.
        for (ReactPageInfo pageInfo :
                ReactLinkRegistry.getInstance().getLinks()) {
            if (ReactLinkRegistry.getInstance().isPrefetch(pageInfo.getBundleName())) {
                openRnPage(key, pageInfo.getBundleName());
            }
        }
    }

    //*** RN页面开启 ***//

    public void openRnPageByKey(String key, ReactPageContract.ReactPageCallback callback) {

        // 按 appKey 在已缓存的链接中查找页面
        ReactPageInfo reactPageInfo = null;
        List<ReactPageInfo> pageInfos = ReactLinkRegistry.getInstance().getLinks();
        for (ReactPageInfo pageInfo :
                pageInfos) {
            // The first entry with an equal app key wins; the key is compared in full, query
            // string included.
            if (pageInfo.getAppKey().equals(key)) {
                reactPageInfo = pageInfo;
                break;
            }
        }

        // When no entry matches, nothing is loaded and the callback is never called.
        if (reactPageInfo != null) {
            ReactLoadUtils.getInstance().loadReactApplication(key, reactPageInfo, callback);
        }
    }


    //============================ Singleton ============================//

    private static class NavigatorHolder {
        public static ReactNavigator INSTANCE = new ReactNavigator();
    }
}
