/*
 * Wraps each native-module exception in an ExceptionEvent tagged with the module id given at
 * construction, and posts it to the default EventBus instead of rethrowing it.
 */
package com.quavolix.android.react.exception;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;

import de.greenrobot.event.EventBus;

public class ExceptionEventHandler implements NativeModuleCallExceptionHandler {
    int moduleId;

    public ExceptionEventHandler(int moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public void handleException(Exception e) {
        ExceptionEvent exceptionEvent = new ExceptionEvent();
        exceptionEvent.moduleId = moduleId;
        // 1 equals ExceptionEvent.TYPE_EXCEPTION.
        exceptionEvent.type = 1;
        exceptionEvent.exception = e;
        //发送处理异常
        EventBus.getDefault().post(exceptionEvent);
    }
}
