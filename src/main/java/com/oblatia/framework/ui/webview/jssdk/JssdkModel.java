package com.oblatia.framework.ui.webview.jssdk;

/**
 * One registered js method: its name, its native handler and the page's callback id of the call
 * in progress.
 */
public class JssdkModel {

    private String methodName;
    private IJsMethodCallBack onJsMethodCallBack;
    private int callbackId;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public IJsMethodCallBack getOnJsMethodCallBack() {
        return onJsMethodCallBack;
    }

    public void setOnJsMethodCallBack(IJsMethodCallBack onJsMethodCallBack) {
        this.onJsMethodCallBack = onJsMethodCallBack;
    }

    public int getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }
}
