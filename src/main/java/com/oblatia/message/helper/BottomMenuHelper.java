/*
 * Loads the cached bottom-menu configuration and gives the menus for one type to a
 * BottomMenuLayout. loadBottomMenu asks MessagePrefUtil for the stored data through a result
 * callback. The callback picks the matching entry with findMenusByType, passes that JSON array
 * text to the layout, and then notifies the optional ActionCallback.
 */
package com.oblatia.message.helper;

import com.oblatia.app.common.util.FileCacheHelper;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.message.db.MessagePrefUtil;
import com.oblatia.message.view.BottomMenuLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomMenuHelper {

    public static void loadBottomMenu(final BottomMenuLayout bottomMenuLayout, final int type, final ActionCallback callback) {
        MessagePrefUtil.getBottomMenuDatas(new FileCacheHelper.ResultCallback() {

            @Override
            public void onResult(String result) {
                String menu_str = findMenusByType(type, result);
                // The layout receives "" when no entry matches or the cached text cannot be
                // parsed.
                bottomMenuLayout.loadMenuData(menu_str);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Expects text shaped like {"data":[{"type":..,"menus":[..]}]} and returns the "menus" array
     * text of the first entry whose type matches. For example, type 2 on data
     * [{type:1},{type:2,menus:[a]}] gives "[a]". Entries without "type" count as type 0, and any
     * parse failure leaves the result "".
     */
    private static String findMenusByType(int type, String result) {
        String menu_str = "";
        try {
            JSONObject json_response = new JSONObject(result);
            JSONArray json_array = json_response.getJSONArray("data");
            int length = json_array.length();
            JSONObject object;
            for (int i = 0; i < length; i++) {
                object = json_array.getJSONObject(i);
                int data_type = object.optInt("type");
                if (type == data_type) {
                    menu_str = object.getJSONArray("menus").toString();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menu_str;
    }

}
