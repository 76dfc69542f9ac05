/*
 * Receives an operation code and payload from the dispatcher on each dispatch.
 */
package com.oblatia.app.common.util;

/**
 * 请注意：这个监听已经废弃
 */
@Deprecated
public interface ExtendOperationListener {

    void excuteExtendOperation(int operaiton, Object obj);

}
