package com.oblatia.app.common.callback;

/**
 * A result callback ({@link ResultCallback}) under the name some callers use.
 */
public interface CommomCallBack extends ResultCallback {
}
