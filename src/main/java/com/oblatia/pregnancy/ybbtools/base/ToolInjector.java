package com.oblatia.pregnancy.ybbtools.base;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController;

/**
 * The ybb tools' context and injector: the app context, and the pregnancy graph (assets/module.conf)
 * that fills the tools' @Inject fields.
 */
public class ToolInjector {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static void inject(Object object) {
        PregnancyController.getInstance().injectObject(object);
    }
}
