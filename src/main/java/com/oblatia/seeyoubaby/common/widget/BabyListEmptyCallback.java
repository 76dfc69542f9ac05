package com.oblatia.seeyoubaby.common.widget;

import com.kingja.loadsir.callback.Callback;
import com.oblatia.seeyoubaby.R;

/**
 * LoadSir state page: an empty baby list; a tap loads again.
 */
public class BabyListEmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.start_loadsir_list_empty;
    }
}
