/*
 * Forwards openFeedBackActivity with both strings, in order, to the BaseMethod registered under
 * the ShareFunction key, and only logs when none is found.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class ShareFuncStub extends BaseImpl implements com.oblatia.app.common.share.protocol.ShareFuncStub{

    /**
     * No result is returned, so a missing implementation is visible only through the log line.
     */
    @Override
    public void openFeedBackActivity(String str, String string) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.ShareFunction");
        if(method != null){
            method.invokeNoResult("openFeedBackActivity", -1281029154, str,string);
        }else {
            Log.e("summer", "not found com.oblatia.app.common.share.protocol.ShareFuncStub implements !!!!!!!!!!");
        }
    }

    @Override
    public String getValue() {
        return "ShareFunction";
    }
}
