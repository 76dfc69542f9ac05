package com.quavolix.crsdk.config;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.SerializableStore;
import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.CenterCacheManager;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRule;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's start-up config: initialize fetches the ad server's stock-sample list, settings and
 * content rule, registers each with CenterCacheManager and stores it (under
 * "ad_list_for_static_new", "ad_config" and "ad_rule"), so the next start reads the last ones it
 * had until its own fetch answers. Each read answers null when nothing was stored; a failed fetch
 * keeps what is registered.
 */
public class Configer {
    private static final String KEY_CONFIG = "ad_config";
    private static final String KEY_RULE = "ad_rule";
    private static final String KEY_KUCUN = "ad_list_for_static_new";
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        ApiManager.stockStatistics(new Fetch<List<CRPositionModel>>() {
            @Override
            void register(List<CRPositionModel> models) {
                List<CRPositionModel> list = models != null ? models : new ArrayList<CRPositionModel>();
                CenterCacheManager.Instance().registerKucunList(list);
                SerializableStore.saveObject(context(), new ArrayList<>(list), KEY_KUCUN);
            }
        });
        ApiManager.adConfig(new Fetch<CRConfigModel>() {
            @Override
            void register(CRConfigModel config) {
                if (config != null) {
                    CenterCacheManager.Instance().registerConfig(config);
                    SerializableStore.saveObject(context(), config, KEY_CONFIG);
                }
            }
        });
        ApiManager.adValidate(new Fetch<CRRule>() {
            @Override
            void register(CRRule rule) {
                CRRule value = rule != null ? rule : new CRRule();
                CenterCacheManager.Instance().registerValidate(value);
                SerializableStore.saveObject(context(), value, KEY_RULE);
            }
        });
    }

    private static Context context() {
        return context != null ? context : AppContext.getContext();
    }

    public static CRConfigModel readConfigCache() {
        return SerializableStore.getObject(context(), KEY_CONFIG, CRConfigModel.class);
    }

    public static CRRule readValidateCache() {
        return SerializableStore.getObject(context(), KEY_RULE, CRRule.class);
    }

    public static List<CRPositionModel> readKucunListCache() {
        return SerializableStore.getList(context(), KEY_KUCUN, CRPositionModel.class);
    }

    /** One of the three fetches: its answer, when the server gave one, is registered. */
    private abstract static class Fetch<T> implements NetCallBack<T> {
        abstract void register(T value);

        @Override
        public void onSuccess(Response<T> response) {
            if (response.isSuccess()) {
                register(response.data);
            }
        }

        @Override
        public void onFailure(int statusCode, String statusMessage) {
        }
    }
}
