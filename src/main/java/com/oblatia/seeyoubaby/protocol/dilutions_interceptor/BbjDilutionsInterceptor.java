/*
 * Registers one shared PregnancyForBbjInterceptor with the UiInterpreter under every key in the
 * ybb_interceptor string array, so routes for those keys pass through it.
 */
package com.oblatia.seeyoubaby.protocol.dilutions_interceptor;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.R;

public class BbjDilutionsInterceptor {
    private final String TAG = "BbjDilutionsInterceptor";
    private BbjDilutionsInterceptor() {
    }

    public static BbjDilutionsInterceptor getInstance() {
        return Holder.instance;
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, giving
     * one lazily built instance without explicit locking.
     */
    private static class Holder {
        static BbjDilutionsInterceptor instance = new BbjDilutionsInterceptor();
    }

    @Cost
    public void init() {
        // One interceptor object serves every registered key, so its flag is shared by all of
        // them.
        PregnancyForBbjInterceptor interceptor = new PregnancyForBbjInterceptor();
        String[] arrays = AppContext.getContext().getResources().getStringArray(R.array.ybb_interceptor);
        for (String array : arrays) {
            LogUtil.debug(TAG, "BbjDilutionsInterceptor:" + array);
            UiInterpreter.getInstance().addListener(array,interceptor);
        }
    }


}
