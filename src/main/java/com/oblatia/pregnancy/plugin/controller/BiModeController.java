/*
 * Sends BI events for home mode switches and item actions. Each method turns its int arguments
 * into strings in a map, logs them and hands the map to GaController under a fixed path.
 * Exceptions from building or sending are caught and printed, so callers never see a failure.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.base.FrameworkController;
import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

/**
 * 模式切换相关的BI埋点
 */
public class BiModeController extends FrameworkController {

    private static final String TAG = "BiModeController";

    public BiModeController() {

    }

    /**
     * The holder class creates the instance lazily on the first call; the public constructor still
     * allows other instances.
     */
    public static BiModeController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        static BiModeController INSTANCE = new BiModeController();
    }

    /**
     * 模式切换的BI
     * @param context
     * @param lastMode 模式切换前的枚举值
     * @param currentMode 模式切换后的枚举值
     * @param position 切换所在位置
     */
    public void recordModeChange(Context context, int lastMode, int currentMode, int position) {
        try {
            HashMap<String, String> parems = new HashMap<>();
            parems.put("mode", currentMode + "");
            // -1 means there was no previous mode; exmode is then put with a null value, which
            // HashMap accepts.
            if (lastMode == -1) {
                parems.put("exmode", null);
            } else {
                parems.put("exmode", lastMode + "");
            }
            parems.put("position", String.valueOf(position));
            Log.e(TAG, "modeChangeBi lastModeValue : " + lastMode + ", mode : " + currentMode
                    + ", position : " + position);
            GaController.getInstance(context).sendEvent("/bi_mode", parems);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点接口
     * @param context
     * @param itemId
     * @param position
     * @param action
     */
    public void recordItemEvent(Context context, int itemId, int position, int action) {
        // Follows the same pattern as recordModeChange: each int goes out as a decimal string, so
        // itemId 5 becomes "5".
        try {
            HashMap<String, String> parems = new HashMap<>();
            parems.put("item_id", String.valueOf(itemId));
            parems.put("position", String.valueOf(position));
            parems.put("action", String.valueOf(action));
            Log.e(TAG, "recordBi itemId : " + itemId + ", position : " + position + ", action : " + action);
            GaController.getInstance(context).sendEvent("/bi_record", parems);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
