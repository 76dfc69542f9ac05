/*
 * Pair of hooks that receive a MethodRecord when a method starts and again, with a method id, when
 * it ends.
 */
package com.quavolix.monitor.library;

public interface IMethodMonitor {
    void onMethodStart(MethodRecord record);

    void onMethodEnd(MethodRecord record, int methodId);
}
