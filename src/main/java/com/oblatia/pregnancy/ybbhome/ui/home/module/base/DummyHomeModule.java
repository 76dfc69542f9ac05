package com.oblatia.pregnancy.ybbhome.ui.home.module.base;

import android.content.Context;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;

/**
 * The module HomeAdapter creates for a type it doesn't know: its row shows nothing of its own.
 */
public class DummyHomeModule extends BaseListViewHomeModule<IHomeData> {

    public DummyHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller);
    }

    @Override
    public int getModuleType() {
        return -1;
    }
}
