package com.oblatia.framework.util;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The stores that keep facts about the app's runs (first start and the like), one per name.
 */
public class RuntimeInfoHelper {

    private static final RuntimeInfoHelper INSTANCE = new RuntimeInfoHelper();

    private final Map<String, MMKVStore> stores = new HashMap<>();

    public static RuntimeInfoHelper getInstance() {
        return INSTANCE;
    }

    public synchronized MMKVStore getStore(String name) {
        MMKVStore store = stores.get(name);
        if (store == null) {
            store = new MMKVStore(AppContext.getContext(), name);
            stores.put(name, store);
        }
        return store;
    }
}
