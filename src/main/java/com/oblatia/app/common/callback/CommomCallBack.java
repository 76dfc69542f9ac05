package com.oblatia.app.common.callback;

/**
 * The result of a call handed back to its caller (a favourite, a praise, a fetch for a page).
 */
public interface CommomCallBack {
    void onResult(Object result);
}
