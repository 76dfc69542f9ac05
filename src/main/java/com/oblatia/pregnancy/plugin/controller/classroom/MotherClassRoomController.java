/*
 * Fetches the list of mother classroom lessons for a stage from the server and caches it per user
 * in local storage. Both the network load and the cache load deliver their list through the same
 * EventBus MotherClassRoomEvent, so one subscriber handles either source. Saving is separate: the
 * caller passes a list to saveToCache, which runs as a local task.
 */
package com.oblatia.pregnancy.plugin.controller.classroom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * @description: 妈妈课堂部分控制器类
 */
public class MotherClassRoomController extends PregnancyToolBaseController
{

    @Inject
    Lazy<MotherClassRoomManager> manager;

    @Inject
    public MotherClassRoomController()
    {

    }

    /**
     * The server request uses the current role mode together with the given stage. The result is
     * not cached here; the caller must pass it to saveToCache.
     */
    public void requestList(final int stage)
    {

        submitNetworkTask("requestList", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                List<MotherClassRoomDO> list = null;
                com.oblatia.sdk.common.http.HttpResult result = manager.get().fetchClassRooms(getHttpHelper(),
                        getRoleMode(), stage);

                if (result != null && result.isSuccess())
                {
                    String resultStr = result.getResult().toString();
                    if (!TextUtils.isEmpty(resultStr))
                    {
                        JSONObject jSon = JSON.parseObject(resultStr);
                        int code = jSon.getInteger("code");
                        String data = jSon.getString("data");

                        // A list is built only from a success result with code 0 and data that is
                        // not "[]". In every other case the event carries null, so subscribers
                        // must check for it.
                        if (code == 0 && !"[]".equals(data))
                        {
                            list = JSON.parseArray(data, MotherClassRoomDO.class);
                        }
                    }
                }
                EventBus.getDefault().post(new MotherClassRoomEvent(list));
            }
        });


    }

    /**
     * 从子线程post一个请求给本地db获取缓存数据的请求
     */
    public void getRequester()
    {
        submitLocalTask("getCacheList", new Runnable()
        {
            @Override
            public void run()
            {
                // The cached rows are read for the current user id and posted from the local
                // task's thread.
                EventBus.getDefault().post(new MotherClassRoomEvent(manager.get().loadClassRooms(getUserId())));
            }
        });
    }

    /**
     * 将数据保存到db本地
     *
     * @param classRooms
     */
    public void saveToCache(final List<MotherClassRoomDO> classRooms)
    {
        submitLocalTask("saveCache", new Runnable()
        {
            @Override
            public void run()
            {
                // A null or empty list is ignored, so it never clears an existing cache.
                if (classRooms != null && classRooms.size() > 0)
                {
                    long userId = getUserId();
                    for (MotherClassRoomDO room : classRooms)
                    {
                        // Each lesson is stamped with the owner's id before saving, so the rows
                        // match the id passed to saveClassRooms.
                        room.setUserId(userId);
                    }
                    manager.get().saveClassRooms(classRooms, getUserId());
                }

            }
        });
    }

    public class MotherClassRoomEvent
    {
        public List<MotherClassRoomDO> classRooms;

        public MotherClassRoomEvent(List<MotherClassRoomDO> classRooms)
        {
            this.classRooms = classRooms;
        }
    }
}
