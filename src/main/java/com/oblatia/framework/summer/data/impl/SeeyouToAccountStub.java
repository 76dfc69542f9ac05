/*
 * Each method looks up the BaseMethod registered under the SeeyouToAccount key through the default
 * ProtocolInterpreter and forwards its name, a fixed integer and its arguments. Boolean results
 * are unboxed, and a null from the implementation would throw NullPointerException there. With
 * nothing registered, the boolean methods return false, decrypt returns null and the void methods
 * only log.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpResult;

public class SeeyouToAccountStub extends BaseImpl implements com.velmefen.seeyou.account.protocol.SeeyouToAccountStub{

    @Override
    public void toFeedBackWebViewActivity(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if(method != null){
            method.invokeNoResult("toFeedBackWebViewActivity", -417675809, context);
        }else {
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!");
        }
    }

    /**
     * The HttpResult goes to the implementation unchanged; a false fallback means that with no
     * implementation the answer is always "do not show".
     */
    @Override
    public boolean isShowToast(HttpResult httpResult) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if(method != null){
            return (Boolean)method.invoke("isShowToast", -1363040309, httpResult);
        }
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!");
        return false;
    }

    /**
     * The string is passed through and the implementation's result returned as-is; null when
     * nothing is registered, so callers cannot tell that case from a null result.
     */
    @Override
    public String decrypt(String str) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if(method != null){
            return (String)method.invoke("decrypt", 2135343260, str);
        }
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!");
        return null;
    }

    /**
     * Takes no arguments; false when nothing is registered.
     */
    @Override
    public boolean needUploadBaobaojiDBWhenFeedbackRecordIssue() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if(method != null){
            return (Boolean)method.invoke("needUploadBaobaojiDBWhenFeedbackRecordIssue", 114243701);
        }
        Log.e("summer", "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!");
        return false;
    }

    /**
     * The int is passed on unchanged; this class keeps no copy.
     */
    @Override
    public void setIdentifyModelValue(int i) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouToAccount");
        if(method != null){
            method.invokeNoResult("setIdentifyModelValue", 1781404225, i);
        }else {
            Log.e("summer", "not found com.velmefen.seeyou.account.protocol.SeeyouToAccountStub implements !!!!!!!!!!");
        }
    }

    /**
     * Matches the last segment of the lookup key.
     */
    @Override
    public String getValue() {
        return "SeeyouToAccount";
    }
}
