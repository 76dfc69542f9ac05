/*
 * Saves one tool use to local history through CircleDao, passing -1 as the history type for any
 * tool type other than 5 or 7.
 */
package com.oblatia.seeyoubaby.circle.protocol;

import com.oblatia.seeyoubaby.circle.remote.CircleDao;

public class ToolHistoryWebViewImpl {

    public void updateToolHistory(int babyId, int toolType, int time, String toolName, String toolValue, String icon) {
        // tool type 5 maps to history type 136, 7 to 141
        CircleDao.saveToolHistory(babyId, "", toolType, toolType == 5 ? 136 :
                toolType == 7 ? 141 : -1, time, toolName, toolValue, "", icon, true, true);
    }
}
