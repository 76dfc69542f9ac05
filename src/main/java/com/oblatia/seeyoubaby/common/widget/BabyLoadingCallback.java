package com.oblatia.seeyoubaby.common.widget;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.oblatia.seeyoubaby.R;

/**
 * LoadSir state page: loading, a spinner over the content.
 */
public class BabyLoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.start_loadsir_loading;
    }

    /** A tap while loading starts no second load. */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
