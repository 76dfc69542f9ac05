/*
 * Holds a cache key made of "pregnancy_home_user_" plus the real user id. The key is computed when
 * the singleton is built and again only when reload is called. getCacheKey therefore returns the
 * key of the user current at the last refresh.
 */
package com.oblatia.pregnancy.plugin.home;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;

public class UserHomeCache {

    private String cacheKey;

    private UserHomeCache() {
        refreshKey();
    }

    private void refreshKey() {
        // Example: real user id 42 gives "pregnancy_home_user_42", the same name UserHomePrefs
        // uses for its store.
        cacheKey = "pregnancy_home_user_" + ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getUserIdReal();
    }

    private static class InstanceHolder {
        private static final UserHomeCache INSTANCE = new UserHomeCache();
    }

    public static UserHomeCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void reload() {
        refreshKey();
    }

    public String getCacheKey() {
        return cacheKey;
    }


}
