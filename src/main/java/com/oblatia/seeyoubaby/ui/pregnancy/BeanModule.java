/*
 * Dagger module that supplies a singleton ConfigManager, built from the Context given at
 * construction, and an array of request specs. PregnancyController creates it reflectively through
 * its one-argument Context constructor, so that public constructor must stay.
 */
package com.oblatia.seeyoubaby.ui.pregnancy;

import android.content.Context;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.RequestSpec;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.Baby3DModelManager;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DController;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DFragment;
import com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipActivity;
import com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipController;
import com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipManager;
import com.oblatia.seeyoubaby.ui.pregnancy.home.mother.NewHomeMotherTipsByWeekFragment;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
        complete = false, injects = {PregnancyController.class, PregnancyHomeApp
        .class, BabyApplication.class, HomeMotherTipController.class, NewHomeMotherTipsByWeekFragment.class,
        HomeMotherTipActivity.class, HomeMotherTipManager.class, HomeBaby3DController.class,
        HomeBaby3DFragment.class, HomeBaby3DActivity.class, Baby3DModelManager.class}, library = true
)
public class BeanModule {
    private final Context context;

    public BeanModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    ConfigManager provideConfigManger() {
        // Runs at most once per graph because the binding is a singleton, so every injected
        // ConfigManager shares the Context passed to this module.
        return ConfigManager.getInstance(context);
    }

    @Provides
    public RequestSpec[] provideHomeIAPI() {
        // The single array from values() is passed as the only varargs element, so the result
        // holds the same entries in the same order.
        return concatArrays(PregnancyToolAPI.values());
    }

    // Works in two passes. The first sums the lengths to size the result; the second copies each
    // element in argument order. For arrays of length 2 and 3 the result has length 5, with the
    // second array starting at index 2. No arguments give an empty array, and a null inner array
    // throws in the first pass.
    private RequestSpec[] concatArrays(RequestSpec[]... arrays) {
        int totalLength = 0;
        for (RequestSpec[] apis : arrays) {
            totalLength += apis.length;
        }

        RequestSpec[] result = new RequestSpec[totalLength];

        int i = 0;
        for (RequestSpec[] arr : arrays) {
            for (RequestSpec api : arr) {
                if (i < result.length) {
                    result[i] = api;
                }
                ++i;
            }
        }

        return result;
    }

}
