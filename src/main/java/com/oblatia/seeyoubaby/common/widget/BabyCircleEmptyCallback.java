package com.oblatia.seeyoubaby.common.widget;

import com.kingja.loadsir.callback.Callback;
import com.oblatia.seeyoubaby.R;

/**
 * LoadSir state page: a record (baby circle) without records yet; a tap loads again.
 */
public class BabyCircleEmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.start_loadsir_circle_empty;
    }
}
