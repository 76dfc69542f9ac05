package com.oblatia.seeyoubaby.common.widget;

import com.kingja.loadsir.callback.Callback;
import com.oblatia.seeyoubaby.R;

/**
 * LoadSir state page: a record the user may not see; a tap loads again.
 */
public class BabyCircleEmptyNoPermissionCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.start_loadsir_circle_no_permission;
    }
}
