// Stand-in for React Native 0.59's JSCExecutorFactory (com.facebook.react.jscexecutor), the engine's
// default maker of its JavaScript VM. The served class loads JavaScriptCore from a native library that
// this host does not have, and the engine's context thread dies of that, which the app's crash
// reporter answers by ending the process. Here no VM comes: the context thread waits for one, so a
// page keeps its root view and loading view and runs no bundle, as a device does until its VM is up.
package com.facebook.react.jscexecutor;

import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;

import java.util.concurrent.CountDownLatch;

public class JSCExecutorFactory implements JavaScriptExecutorFactory {

    public JSCExecutorFactory(String appName, String deviceName) {
    }

    @Override
    public JavaScriptExecutor create() throws Exception {
        new CountDownLatch(1).await();
        throw new IllegalStateException("no JavaScript VM on this host");
    }

    @Override
    public String toString() {
        return "JSIExecutor+JSCRuntime";
    }
}
