/*
 * Loads the home-screen tool groups for the current role mode and merges their "new" badges with
 * tools stored locally for the user. getRequester fetches the groups, clears or keeps each tool's
 * new flag by comparing it with the local copy, rewrites story and music titles for the role,
 * saves the affected local entries and posts a ToolsEvent. updateToolNewStatus writes a single
 * tool's status back through the same manager. Both methods run on tasks inherited from
 * PregnancyToolBaseController.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.data.HomeToolsModel;
import com.oblatia.pregnancy.plugin.manager.HomeToolsFragmentManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 首页工具模块数据控制类
 */
public class HomeToolsFragmentController extends PregnancyToolBaseController {
    @Inject
    Lazy<HomeToolsFragmentManager> mHomeToolsFragmentManager;

    @Inject
    public HomeToolsFragmentController() {

    }

    /**
     * 首页工具数据请求接口
     */
    public void getRequester() {
        submitNetworkTask("request_home_tools", new HttpTaskBase() {
            @Override
            public void run() {
                List<HomeToolsModel> list = null;
                HttpResult mHttpResult = mHomeToolsFragmentManager.get().requestTools(getHttpHelper(), getRoleMode());
                if (mHttpResult != null && mHttpResult.isSuccess()) {
                    Object result = mHttpResult.getResult();
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        String data = object.optString("data");
                        // The "data" field is parsed as an array of groups. Any failure, including
                        // a missing result, leaves list null.
                        list = JSONArray.parseArray(data, HomeToolsModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (list != null) {
                    List<HomeToolDO> old_tools = mHomeToolsFragmentManager.get().getLocalTools(getUserId());
                    List<HomeToolDO> saveList = new ArrayList<>();
                    List<HomeToolDO> result;
                    for (HomeToolsModel homeToolsModel : list) {
                        result = homeToolsModel.getList();
                        for (HomeToolDO new_tool : result) {
                            if (old_tools != null) {
                                // Only tools the server flags as new are compared, and only when
                                // local tools exist.
                                if (new_tool.getIs_new()) {//最新发布
                                    for (HomeToolDO old_tool : old_tools) {
                                        if (new_tool.getId() == old_tool.getId()) {
                                            // When the edit time is unchanged and the stored copy
                                            // was already not new, the badge is cleared. Otherwise
                                            // the stored copy for that id is queued for saving.
                                            if (old_tool.getEdittime() == new_tool.getEdittime() && old_tool.getIs_new() == false) // 时间一致并且以前被看过了
                                            {
                                                new_tool.setIs_new(false);
                                            } else {
                                                saveList.add(old_tool);
                                            }
                                        }
                                    }
                                }
                            }
                            // Only the first matching word is rewritten. In role mode 3 a title
                            // "故事" becomes "幼教故事"; in any other mode it becomes "胎教故事". A title
                            // containing both words gets only the story rewrite.
                            if (new_tool.getTitle().contains("故事")) {
                                if (getRoleMode() == 3) {
                                    new_tool.setTitle(new_tool.getTitle().replaceAll("故事", "幼教故事"));
                                } else {
                                    new_tool.setTitle(new_tool.getTitle().replaceAll("故事", "胎教故事"));
                                }
                            } else if (new_tool.getTitle().contains("音乐")) {
                                if (getRoleMode() == 3) {
                                    new_tool.setTitle(new_tool.getTitle().replaceAll("音乐", "亲子音乐"));
                                } else {
                                    new_tool.setTitle(new_tool.getTitle().replaceAll("音乐", "胎教音乐"));
                                }
                            }
                        }
                    }
                    // Nothing is written when no stored tool was queued.
                    if (saveList.size() > 0) {
                        mHomeToolsFragmentManager.get().saveTools(saveList);

                    }
                }
                // The event is posted even when the fetch or parse failed, in which case tools is
                // null.
                de.greenrobot.event.EventBus.getDefault().post(new ToolsEvent(ToolsEvent.TYPE_PRIMARY, list));
            }
        });
    }


    /**
     * 首页工具是否有新状态刷新
     */
    public void updateToolNewStatus(final HomeToolDO tool) {
        submitNetworkTask("update_tool_new_status", new HttpTaskBase() {
            @Override
            public void run() {
                // The user id is stamped on the tool before the manager stores its status.
                tool.setUserId(getUserId());
                mHomeToolsFragmentManager.get().updateToolStatus(tool, getUserId());
            }
        });
    }

    /**
     * Carries tool groups on the EventBus. getRequester posts only TYPE_PRIMARY, and the
     * one-argument constructor leaves tools null.
     */
    public static class ToolsEvent {
        public static final int TYPE_PRIMARY = 1;
        public static final int TYPE_SECONDARY = 2;
        public int type;
        public List<HomeToolsModel> tools;

        public ToolsEvent(int type, List<HomeToolsModel> tools) {
            this.type = type;
            this.tools = tools;
        }

        public ToolsEvent(int type) {
            this.type = type;
        }
    }

}
