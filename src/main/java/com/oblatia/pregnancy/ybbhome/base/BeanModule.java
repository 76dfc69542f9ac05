package com.oblatia.pregnancy.ybbhome.base;

import android.content.Context;

import dagger.Module;

/**
 * The pregnancy home module's Dagger module in the pregnancy graph (assets/module.conf): the
 * classes PregnancyHomeApp.inject fills. It provides nothing itself; what they inject is built
 * through @Inject constructors or provided by the graph's other modules.
 */
@Module(complete = false, library = true, injects = {
})
public class BeanModule {

    /** PregnancyController builds each module of module.conf with the app's context. */
    public BeanModule(Context context) {
    }
}
