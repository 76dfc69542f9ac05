package com.oblatia.pregnancy.middleware.event;

import com.oblatia.pregnancy.data.GlobalSearchKeywordConfigDO;

/** The global search's keyword settings, newly loaded. */
public class GlobalSearchConfigEvent {
    public final GlobalSearchKeywordConfigDO config;

    public GlobalSearchConfigEvent(GlobalSearchKeywordConfigDO config) {
        this.config = config;
    }
}
