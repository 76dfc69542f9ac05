/*
 * Drives the antenatal-care check lists for the current user. fetchAntenatalCareData runs on a
 * network task: it reads the local check data for the user and due date and syncs it with the
 * server through the manager. When offline, it posts an empty AntenatalCareListHolder, but only if
 * isRequestAll is set. fetchRemoteCareList requests the list from the server, labels items by
 * position from a string-array resource, and posts the list, or an empty one, on the EventBus.
 * getCareStatus is synchronous and relies on the manager alone.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.content.Context;

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.event.AntenatalCareListHolder;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class YbbAntenatalCareController extends PregnancyToolBaseController {
    @Inject
    Lazy<AntenatalCareUserDataManager> manager;

    @Inject
    public YbbAntenatalCareController() {
    }

    /**
     * 获取系统安排的产检周
     */
    public List<Integer> getCareWeeks() {
        // This is a static manager call, so it does not need the injected field.
        List<Integer> weeks = AntenatalCareUserDataManager.getCareWeeks();
        return weeks;
    }

    /**
     * 获取全部的产检项目清单(与服务端交互)
     */
    public void fetchAntenatalCareData(final boolean isRequestAll) {
        // All the work, including the role and guest check, happens on the network task and not on
        // the caller's thread.
        submitNetworkTask("getAntenatalCareAllData", new HttpTaskBase() {
            @Override
            public void run() {
                //角色模式为0或模拟账号时不处理
                if (getRoleMode() == 0 || isGuest()) {
                } else {
                    if (NetworkUtils.isNetworkConnected(ToolInjector.getContext())) {
                        long userId = getUserId();
                        Calendar currentDataCalendar = getDueDate();
                        // The local data is read first so it can be handed to the sync call
                        // together with the same user and due date.
                        List<AntenatalCareUserDataDO> list = manager.get().getLocalCareData(userId, currentDataCalendar);
                        manager.get().syncCareData(getHttpHelper(), userId, currentDataCalendar, list, isRequestAll);
                    } else {
                        // When offline and isRequestAll is false, no event is posted, so listeners
                        // get nothing.
                        if(isRequestAll){
                            EventBus.getDefault().post(new AntenatalCareListHolder());
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取产检的状态
     */
    public int getCareStatus(Context context) {
        Calendar currentDataCalendar = getDueDate();
        long userId = getUserId();
        // The context parameter is not used; the status comes from the due date and the user id
        // alone.
        return manager.get().getCareStatus(currentDataCalendar, userId);
    }

    /**
     * 获取产检列表数据提供给主框
     */
    public void fetchRemoteCareList() {
        submitNetworkTask("getRemoteAntenatalCareListData", new HttpTaskBase() {
            @Override
            public void run() {
                Calendar currentDataCalendar = getDueDate();
                // The final false argument is passed through to the manager unchanged.
                List<AntenatalCareUserDataDO> list = manager.get().requestRemoteCareList(getHttpHelper(), currentDataCalendar, getUserId(), false);
                if(!TextFormatUtil.isEmptyList(list)){
                    int size = list.size();
                    // Titles are matched to items by position. Any items beyond the length of the
                    // resource array keep their existing titles.
                    String[] array = ToolInjector.getContext().getResources().getStringArray(R.array.antenatal_care_title);
                    for(int i = 0; i < size; i++){
                        if(i < array.length){
                            list.get(i).setTitle(array[i]);
                        }
                    }
                }
                // Listeners always receive a list, an empty ArrayList when the result is null or
                // empty. The cast needs the manager to return an ArrayList.
                EventBus.getDefault().post(new AntenatalCareListHolder(TextFormatUtil.isEmptyList(list) ? new ArrayList<AntenatalCareUserDataDO>() : (ArrayList<AntenatalCareUserDataDO>) list));
            }
        });
    }
}
