package com.oblatia.seeyoubaby.common.widget;

import com.kingja.loadsir.callback.Callback;
import com.oblatia.seeyoubaby.R;

/**
 * LoadSir state page: no content; a tap loads again.
 */
public class BabyEmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.start_loadsir_empty;
    }
}
