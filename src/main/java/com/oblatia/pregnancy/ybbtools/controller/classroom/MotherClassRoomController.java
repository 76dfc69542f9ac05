/*
 * Loads the classroom list for a user mode, either from the network or from a per-user local
 * cache, and saves fetched lists back to that cache. Each public method hands its work to a base
 * class task submitter and returns at once. fetchList and loadCachedList report back only by
 * posting a ClassroomListHolder on the default EventBus, so callers must subscribe to that event
 * rather than read a return value.
 */
package com.oblatia.pregnancy.ybbtools.controller.classroom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.ybbtools.event.ClassroomListHolder;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.manager.classroom.MotherClassRoomManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class MotherClassRoomController extends PregnancyToolBaseController {
    @Inject
    Lazy<MotherClassRoomManager> manager;

    @Inject
    public MotherClassRoomController() {

    }

    public void fetchList(final int userMode) {
        submitNetworkTask("requestList", new HttpTaskBase() {

            @Override
            public void run() {
                // A failed request, an empty body, a nonzero code or a data value of exactly "[]"
                // each leave list null, and a holder carrying null is still posted, so subscribers
                // also hear about failures.
                HttpResult result = manager.get().fetchClassRoomPage(getHttpHelper(), getRoleMode(), userMode);
                List<MotherClassRoomDO> list = null;
                if (null != result && result.isSuccess()) {
                    String responseString = result.getResult().toString();
                    if (!TextUtils.isEmpty(responseString)) {
                        JSONObject jsonObject = JSONObject.parseObject(responseString);
                        int code = jsonObject.getInteger("code");
                        String data = jsonObject.getString("data");
                        if (code == 0 && !"[]".equals(data)) {
                            list = JSON.parseArray(data, MotherClassRoomDO.class);
                        }
                    }
                }
                EventBus.getDefault().post(new ClassroomListHolder(list));
            }
        });
    }

    public void loadCachedList() {
        submitLocalTask("getCacheList", new Runnable() {
            @Override
            public void run() {
                List<MotherClassRoomDO> list = manager.get().queryByUserId(getUserId());
                EventBus.getDefault().post(new ClassroomListHolder(list));
            }
        });

    }

    public void saveCachedList(final List<MotherClassRoomDO> classrooms) {
        submitLocalTask("saveCache", new Runnable() {
            @Override
            public void run() {
                // A null or empty list is ignored, so this method leaves the cache as it was
                // rather than clearing it. Otherwise each item is stamped with the current user id
                // before that user's stored rows are replaced.
                if (null != classrooms && classrooms.size() > 0) {
                    long userId = getUserId();
                    for (MotherClassRoomDO item : classrooms) {
                        item.setUserId(userId);
                    }
                    manager.get().replaceByUserId(classrooms, getUserId());
                }
            }
        });
    }
}
