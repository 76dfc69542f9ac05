/*
 * Deduplicates expose callbacks by the viewPath in the tag map: onExpose returns false only the
 * first time a given path arrives, and true for repeats, for a missing map or path, and on any
 * error.
 */
package com.oblatia.framework.ui.trace;

import android.view.View;

import com.quavolix.wukong.ExposeListener;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExposeCallBack implements ExposeListener {
    private static final String TAG = "ExposeCallBack";


    /**
     * Paths seen so far; nothing shown removes them, so each distinct path is let through once per
     * instance.
     */
    List<String> mMarkList = new CopyOnWriteArrayList<>();

    @Override
    public boolean onExpose(String business, View exposeView, HashMap<String, Object> exposeTagMap) {
        try {
            LogUtil.info(TAG, "onExpose:" + business);
            if (exposeTagMap == null) return true;
            Object viewPathValue = exposeTagMap.get("viewPath");
            if (viewPathValue == null) return true;
            String viewPath = (String) viewPathValue;
            if (mMarkList.contains(viewPath)) {
                LogUtil.info(TAG, "已经曝光过了:" + viewPath);
                return true;
            }
            mMarkList.add(viewPath);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }
}
