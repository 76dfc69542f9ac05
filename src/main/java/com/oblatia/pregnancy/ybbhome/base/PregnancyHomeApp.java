package com.oblatia.pregnancy.ybbhome.base;

import android.content.Context;
import android.content.ContextWrapper;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController;

import dagger.ObjectGraph;

/**
 * The pregnancy home module's application object: the context its classes use, and the Dagger
 * graph that injects its screens, controllers and managers. PregnancyInit runs init() in the app's
 * start, after PregnancyController has built the pregnancy graph (module.conf names this module's
 * BeanModule in it).
 */
public class PregnancyHomeApp extends ContextWrapper {

    private static PregnancyHomeApp instance;

    private ObjectGraph objectGraph;

    private PregnancyHomeApp(Context base) {
        super(base);
    }

    public static synchronized PregnancyHomeApp getInstance() {
        if (instance == null) {
            instance = new PregnancyHomeApp(AppContext.getContext());
        }
        return instance;
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    /** Takes the pregnancy graph that PregnancyController built. */
    public void init() {
        objectGraph = PregnancyController.getInstance().getObjectGraph();
    }

    /** Fills the @Inject fields of one of the module's objects from the pregnancy graph. */
    public static void inject(Object object) {
        getInstance().objectGraph.inject(object);
    }
}
