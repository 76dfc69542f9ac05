package com.oblatia.pregnancy.plugin.app;

import android.content.Context;
import android.content.ContextWrapper;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The pregnancy plugin's home module. The host's PregnancyController injects it and starts it with
 * initModule; from then on it is the plugin's application context, and it injects the plugin's
 * classes from the host's object graph.
 */
@Singleton
public class PregnancyHomeApp extends ContextWrapper {
    private static PregnancyHomeApp instance;
    private ObjectGraph objectGraph;

    @Inject
    public PregnancyHomeApp() {
        super(null);
        instance = this;
    }

    public void initModule(Context context, ObjectGraph graph) {
        attachBaseContext(context.getApplicationContext());
        objectGraph = graph;
    }

    public static PregnancyHomeApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getBaseContext();
    }

    public static Context getAppContext() {
        return instance.getBaseContext();
    }

    public static void inject(Object object) {
        instance.objectGraph.inject(object);
    }
}
