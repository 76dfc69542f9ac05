package com.oblatia.pregnancy.plugin.app;

import android.content.Context;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The pregnancy plugin's tool module. PregnancyToolDock starts it with init; from then on it hands the
 * tool classes the app context and injects them from the host's object graph.
 */
@Singleton
public class PregnancyToolApp {
    private static Context context;
    private static ObjectGraph objectGraph;

    @Inject
    public PregnancyToolApp() {
    }

    public void init(Context context, ObjectGraph graph) {
        PregnancyToolApp.context = context.getApplicationContext();
        objectGraph = graph;
    }

    public static Context getContext() {
        return context;
    }

    public static void inject(Object object) {
        objectGraph.inject(object);
    }
}
