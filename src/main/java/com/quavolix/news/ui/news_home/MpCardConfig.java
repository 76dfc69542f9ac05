/*
 * Decides whether the card header shows for a classify id: the remote switch show_mpcard_ids must
 * be on and its comma-separated "ids" must contain the id.
 */
package com.quavolix.news.ui.news_home;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;

public class MpCardConfig {

    public static final class InstanceHolder {
        static final MpCardConfig INSTANCE = new MpCardConfig();
    }

    /**
     * Entries are checked in order and the first match returns true. A missing list or an entry
     * Integer.valueOf cannot parse throws; the exception is caught, so the result is then false.
     */
    public boolean isMpCardVisible(int classifyId) {
        try {
            if (DoorConfig.getStatus(AppContext.getContext(), "show_mpcard_ids", true)) {
                String showIdsStr = DoorConfig.getData(AppContext.getContext(), "show_mpcard_ids").getString("ids");
                String[] ids = showIdsStr.split(",");
                for (String id : ids) {
                    if (classifyId == Integer.valueOf(id)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
