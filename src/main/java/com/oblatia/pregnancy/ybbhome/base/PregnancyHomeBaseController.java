package com.oblatia.pregnancy.ybbhome.base;

import com.oblatia.framework.ui.base.VelmefenController;

import javax.inject.Inject;

/** Base of the pregnancy home's controllers: the framework's network and local tasks. */
public class PregnancyHomeBaseController extends VelmefenController {

    @Inject
    public PregnancyHomeBaseController() {
    }
}
