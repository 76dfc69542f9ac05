package com.quavolix.crsdk.config;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.SerializableStore;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRule;

import java.util.List;

/**
 * Reads the ad server's settings, content rules and stock-sample list that CRCacheManager stored
 * (under "ad_config", "ad_rule" and "ad_list_for_static_new"), so the SDK starts with the last
 * ones it had. Each read answers null when nothing was stored.
 */
public class Configer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    private static Context context() {
        return context != null ? context : AppContext.getContext();
    }

    public static CRConfigModel readConfigCache() {
        return SerializableStore.getObject(context(), "ad_config", CRConfigModel.class);
    }

    public static CRRule readValidateCache() {
        return SerializableStore.getObject(context(), "ad_rule", CRRule.class);
    }

    public static List<CRPositionModel> readKucunListCache() {
        return SerializableStore.getList(context(), "ad_list_for_static_new", CRPositionModel.class);
    }
}
