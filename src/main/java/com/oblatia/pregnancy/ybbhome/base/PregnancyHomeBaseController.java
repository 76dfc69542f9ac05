package com.oblatia.pregnancy.ybbhome.base;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2ToolStub;

import javax.inject.Inject;

/** Base of the pregnancy home's controllers: the framework's network and local tasks. */
public class PregnancyHomeBaseController extends VelmefenController {
    private YbbPregnancyHome2ToolStub toToolStub;

    @Inject
    public PregnancyHomeBaseController() {
    }

    /** The pregnancy tools' side of the bus. */
    public YbbPregnancyHome2ToolStub getToToolStub() {
        if (toToolStub == null) {
            toToolStub = ProtocolInterpreter.getDefault().create(YbbPregnancyHome2ToolStub.class);
        }
        return toToolStub;
    }

    /** The app's side of the bus ("YbbPregnancyHome2Pregnancy"). */
    public YbbPregnancyHome2PregnancyStub getStub() {
        return ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class);
    }

    /** The signed-in user's id. */
    public long getUserId() {
        return getStub().getUserId();
    }

    /** 1 pregnant, 2 trying to conceive, 3 mother. */
    public int getRoleMode() {
        return getStub().getRoleMode();
    }
}
