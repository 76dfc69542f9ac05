/*
 * Builds the today-parenting module from the today_parenting object: a title, an optional bcw
 * card, an optional video converted into a suggestion item, and the tsc suggestion list. It
 * follows the same sequence as the top-level suggestion controller, but reads its keys one level
 * down and also accepts bcw. Only the first argument, an Integer tag, is used. Outside parenting
 * mode one more footer of type 0 is added.
 */
package com.oblatia.pregnancy.plugin.controller.home;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HomeDataSuggestionVideo;
import com.oblatia.pregnancy.data.HomeModuleMoreDO;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.HomeTodayParentingBcwDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentBaseController;
import com.oblatia.pregnancy.plugin.home.TscUserPrefs;

import java.util.List;

import org.json.JSONObject;

public class TodayParentingController extends BaseHomeController {

    private TodayParentingController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        super(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    public static TodayParentingController create(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        return new TodayParentingController(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    @Override
    public void process(Object... params) {
        if (jsonData.has("today_parenting")) {
            // A today_parenting value that is not a JSON object makes todayObj null and skips the
            // whole module.
            JSONObject todayObj = jsonData.optJSONObject("today_parenting");
            if (todayObj != null) {
                String dataTsc = todayObj.optString("tsc");
                String bcw = todayObj.optString("bcw");
                String taskInfo = todayObj.optString("task_info");

                boolean dataTscHasData = false;
                // The title depends only on whether any raw string has data; in new-task mode the
                // title itself also gets more type 0.
                if (BaseHomeController.hasData(bcw) || BaseHomeController.hasData(taskInfo) || BaseHomeController.hasData(dataTsc)) {
                    HomeModuleTitleDO titleData = HomeFragmentBaseController.createModuleTitle(name, row, titleFlag);
                    if(newTaskInfo){
                        titleData.setMoreType(0);
                    }
                    dataItems.add(titleData);
                }

                if (todayObj.has("bcw") && BaseHomeController.hasData(bcw)) {
                    HomeTodayParentingBcwDO todayParentingBcwDO = JSON.parseObject(bcw, HomeTodayParentingBcwDO.class);
                    if (todayParentingBcwDO != null) {
                        dataTscHasData = true;
                        dataItems.add(todayParentingBcwDO);
                    }
                }
                if (todayObj.has("task_info") && BaseHomeController.hasData(taskInfo)){
                    HomeDataSuggestionVideo suggestionDO = JSON.parseObject(taskInfo, HomeDataSuggestionVideo.class);
                    if (suggestionDO != null) {
                        dataTscHasData = true;
                        // The video is copied into a suggestion item so it renders like the tsc
                        // entries: content becomes the introduction, video_cover the thumbnails
                        // and ability_tag the short name, and the video flag is set.
                        HomeDataSuggestionDO videoDO = new HomeDataSuggestionDO();
                        videoDO.setId(suggestionDO.getId());
                        videoDO.setTitle(suggestionDO.getTitle());
                        videoDO.setIntroduction(suggestionDO.getContent());
                        videoDO.setThumbnails(suggestionDO.getVideo_cover());
                        videoDO.setTsc_shortname(suggestionDO.getAbility_tag());
                        videoDO.setVideo(true);
                        // The read state is looked up in the tsc prefs by the id as text.
                        videoDO.setIs_read(TscUserPrefs.getInstance().hasTsc(String.valueOf(suggestionDO.getId())));
                        dataItems.add(videoDO);
                    }
                }

                // Unlike the top-level controller there is no has check on tsc here, and a missing
                // key leaves an empty string.
                List<HomeDataSuggestionDO> suggestionList = JSON.parseArray(dataTsc, HomeDataSuggestionDO.class);
                if (suggestionList != null && suggestionList.size() > 0) {
                    IHomeData data = suggestionList.get(0);
                    if (data != null) {
                        data.setName(name);
                        data.setIs_row(row);
                        data.setIs_title(titleFlag);
                    }
                    // With no arguments the tag is -1, so the list is never trimmed; with tag 3
                    // and, for example, eight items, only the first five are kept and shared.
                    int morningTag = params != null && params.length > 0 ? (Integer) params[0] : -1;
                    boolean isOpenMode = morningTag == 3;
                    if (suggestionList.size() > 5 && isOpenMode) {
                        suggestionList = suggestionList.subList(0, 5);
                    }
                    // The kept list goes into dataLists and is set as every item's data list, with
                    // positions counting up from 0.
                    dataLists.add(suggestionList);
                    for (int j = 0; j < suggestionList.size(); j++) {
                        HomeDataSuggestionDO suggestionDO = suggestionList.get(j);
                        suggestionDO.setPosition(j);
                        suggestionDO.setDataList(suggestionList);
                    }
                    dataItems.addAll(suggestionList);
                    // Without newTaskInfo the footer sits right after the list; the check below
                    // requires newTaskInfo, so the two never both fire.
                    if (!newTaskInfo && !CommonConfig.isParentingMode()){
                        HomeModuleMoreDO moreData = new HomeModuleMoreDO();
                        moreData.setMoreType(0);
                        dataItems.add(moreData);
                    }
                    dataTscHasData = true;
                }
                // bcw, the video or tsc can each set the flag, so in new-task mode any one of them
                // brings the footer at the end.
                if(dataTscHasData && newTaskInfo && !CommonConfig.isParentingMode()){
                    HomeModuleMoreDO moreData = new HomeModuleMoreDO();
                    moreData.setMoreType(0);
                    dataItems.add(moreData);
                }
            }
        }
    }
}
