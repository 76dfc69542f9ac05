/*
 * Parses a JSON array of switch entries and hands each entry to every registered
 * DoorBaseController; the private constructor registers DoorCommonController first. Each entry's
 * type comes from DoorConfig.TYPE_KEY and its status from DoorConfig.STATUS_KEY, which is false
 * when missing. A throwing controller is logged and the remaining controllers still get the entry,
 * while an array that cannot be parsed is logged and nothing is dispatched.
 */
package com.oblatia.seeyoubaby.launch;

import android.content.Context;

import com.oblatia.app.common.door.DoorBaseController;
import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.sdk.core.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the fetched door (remote switch) entries to the door controllers: each entry of the array
 * goes, by its "type" and "status", to every controller's handle().
 */
public class DoorController {
    private static final String TAG = "DoorController";
    private static final DoorController INSTANCE = new DoorController();

    /**
     * Copy-on-write, so addController may run while dispatchAll iterates; a running loop keeps the
     * list it started with.
     */
    private final List<DoorBaseController> controllers = new CopyOnWriteArrayList<>();

    private DoorController() {
        controllers.add(DoorCommonController.getInstance());
    }

    public static DoorController getInstance() {
        return INSTANCE;
    }

    public void addController(DoorBaseController controller) {
        // Null and already present controllers are skipped, so no controller handles one entry
        // twice.
        if (controller != null && !controllers.contains(controller)) {
            controllers.add(controller);
        }
    }

    public void dispatchAll(Context context, String jsonArray) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                // Elements that are not objects, such as a bare string in the array, are skipped.
                if (entry == null) {
                    continue;
                }
                String type = entry.optString(DoorConfig.TYPE_KEY);
                boolean status = entry.optBoolean(DoorConfig.STATUS_KEY, false);
                for (DoorBaseController controller : controllers) {
                    try {
                        controller.handle(context, type, entry, status);
                    } catch (Exception e) {
                        LogUtil.error(TAG, "door entry " + type + ": " + e);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "bad door config: " + e);
        }
    }
}
