package com.oblatia.seeyoubaby.common.widget;

import com.kingja.loadsir.callback.Callback;
import com.oblatia.seeyoubaby.R;

/**
 * LoadSir state page: no network; a tap loads again.
 */
public class BabyCircleOfflineCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.start_loadsir_offline;
    }
}
