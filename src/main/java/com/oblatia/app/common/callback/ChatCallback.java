package com.oblatia.app.common.callback;

/**
 * The chat callback ({@link com.oblatia.app.common.listener.ChatCallback}) under the package name
 * some callers import.
 */
public interface ChatCallback extends com.oblatia.app.common.listener.ChatCallback {
}
