/*
 * Loads the data behind the early-education assistant screens: a recommendation feed assembled
 * into typed list rows plus a banner, picture book details, recent play records, a card list and
 * tabs. Most methods run their work as a named network or local task and post the result on the
 * default EventBus, sending null payloads when a request fails. Recent plays are read locally and
 * capped at seven, and the feed embeds that recent-play module as one of its rows. Static members
 * track whether the floating music layer is hidden and whether the picture book page is showing,
 * and they post layer-state events when this changes. Banner exposure is sent as an analytics
 * event rather than posted.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.EarlyEduBannerModel;
import com.oblatia.pregnancy.data.EarlyEduItemRecommendCartoonModel;
import com.oblatia.pregnancy.data.EarlyEduItemRecommendCategoryModel;
import com.oblatia.pregnancy.data.EarlyEduItemRecommendModel;
import com.oblatia.pregnancy.data.EarlyEduItemSceneModel;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.data.EarlyEducationAssistantTabModel;
import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.data.MediaHomeModuleYbbDO;
import com.oblatia.pregnancy.data.PictureBookModel;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.middleware.base.BaseMultiItemEntity;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.event.AssistantTabEvent;
import com.oblatia.pregnancy.ybbhome.event.EarlyEduBannerEvent;
import com.oblatia.pregnancy.ybbhome.event.MediaListEvent2;
import com.oblatia.pregnancy.ybbhome.event.MediaModuleEvent;
import com.oblatia.pregnancy.ybbhome.event.MusicFloatLayerStateEvent;
import com.oblatia.pregnancy.ybbhome.event.PictureBookEvent;
import com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.ybbtools.manager.PlayerSwitches;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class EducationAssistantController extends PregnancyHomeBaseController {
    @Inject
    Lazy<EducationAssistantManager> educationAssistantManager;

    @Inject
    Lazy<MediaManager> mediaManager;

    /**
     * 早教推荐列表
     */
    public void fetchRecommendList(final int type, final String bus_source) {
        submitNetworkTask("get_edu_assistant_recommend_list", new HttpTaskBase() {
            @Override
            public void run() {

                HttpResult<?> httpResult = educationAssistantManager.get().requestRecommendList(getHttpHelper(), type);
                ArrayList<MultiItemEntity> beans = null;
                EarlyEduBannerModel earlyEduBannerModel = null;
                if (httpResult != null && httpResult.isSuccess() && httpResult.getResult() != null) {
                    // The result's text is parsed as JSON and its "data" member is read as an
                    // object; beans stays null, and a null list is posted, whenever the response
                    // or that member is missing.
                    JSONObject jsonObject = JSON.parseObject(httpResult.getResult().toString());
                    if (jsonObject != null) {
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        if (data != null) {
                            beans = new ArrayList<>();
                            // The parsed recommend object is used without a null check, so a
                            // present data object is expected to parse.
                            EarlyEduRecommend recommend = JSON.parseObject(data.toJSONString(), EarlyEduRecommend.class);

                            //设置轮播图

                            if (!TextFormatUtil.isEmptyList(recommend.getBanner())) {
                                earlyEduBannerModel = new EarlyEduBannerModel();
                                earlyEduBannerModel.setBanner(recommend.getBanner());
                            }

                            //设置最近播放
                            MediaHomeModuleYbbDO moduleYbbDO = getRecentRecordModule();

                            // Row order is fixed: recent plays with type 1 when present, then a
                            // bare type-2 entity, then scenes, category, cartoon, recommend and
                            // content. For example, data with no recent records, 2 scenes and 4
                            // recommend entries gives [type-2 entity, recommend model].
                            if (!TextFormatUtil.isEmptyList(moduleYbbDO.getList())) {
                                moduleYbbDO.setType(1);
                                beans.add(moduleYbbDO);
                            }

                            BaseMultiItemEntity entity =new BaseMultiItemEntity();
                            entity.setType(2);
                            beans.add(entity);

                            //设置场景
                            List<EarlyEduRecommend.SceneBean> scene = recommend.getScene();
                            // Fewer than 3 scene entries drops the scene row entirely.
                            if (scene != null && scene.size() >= 3) {
                                beans.add(new EarlyEduItemSceneModel(scene));
                            }

                            //设置分类

                            if ((CommonConfig.isMainApp() || CommonConfig.isPregnancyApp()
                                    || PlayerSwitches.isSwitchOn(PlayerSwitches.SWITCH_GROUP, PlayerSwitches.CATEGORY_SWITCH))
                                    && !TextFormatUtil.isEmptyList(recommend.getCategory())) {
                                // The category row needs the main or pregnancy app, or the
                                // category player switch turned on, and a non-empty category list.
                                beans.add(new EarlyEduItemRecommendCategoryModel(recommend.getCategory()));
                            }


                            //设置精品原创动画
                            if (!TextFormatUtil.isEmptyList(recommend.getCartoon())) {
                                beans.add(new EarlyEduItemRecommendCartoonModel(recommend.getCartoon()));
                            }

                            //设置推荐
                            if (!TextFormatUtil.isEmptyList(recommend.getRecommend())) {
                                beans.add(new EarlyEduItemRecommendModel(recommend.getRecommend()));
                            }

                            // 设置正文
                            if (!TextFormatUtil.isEmptyList(recommend.getRecommend_content())) {
                                // Content entries are added one row each, unlike the other
                                // sections, which are each wrapped as a single model row.
                                beans.addAll(recommend.getRecommend_content());
                            }

                        }
                    }
                }

                // The banner can be null even when beans is non-null, since it is only set when
                // the banner list is non-empty.
                EventBus.getDefault().post(new EarlyEduBannerEvent(beans, earlyEduBannerModel, bus_source));
            }
        });

    }

    /**
     * 获取绘本详情
     */
    public void fetchPictureBook(final long id) {
        submitNetworkTask("getPictureBook", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<?> httpResult = mediaManager.get().requestPictureBook(getHttpHelper(), id);
                PictureBookModel pictureBookModel = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    try {
                        // The result is cast to ResultV2DO and its data string parsed; any
                        // exception from the cast or the parse is caught, so the event still goes
                        // out with a null model.
                        pictureBookModel = JSON.parseObject(((ResultV2DO) httpResult.getResult()).getData(), PictureBookModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new PictureBookEvent(pictureBookModel));
            }
        });
    }

    /**
     * 最近播放
     */
    public void playRecentRecord(final String bus_source) {
        submitNetworkTask("play_recent_record", new HttpTaskBase() {
            @Override
            public void run() {
                // Only local records are read here; the result is posted as a MediaModuleEvent
                // tagged with bus_source.
                MediaHomeModuleYbbDO moduleYbbDO = getRecentRecordModule();
                EventBus.getDefault().post(new MediaModuleEvent(moduleYbbDO, bus_source));
            }
        });
    }

    //获取最近播放的模块（最近播放只显示前7条记录）
    public MediaHomeModuleYbbDO getRecentRecordModule() {

        MediaHomeModuleYbbDO moduleYbbDO = loadRecentRecordModule();
        // Longer lists are cut to their first 7 entries through a subList view, so 10 records
        // become records 0 to 6.
        if (moduleYbbDO != null && moduleYbbDO.getList().size() > 7) {
            moduleYbbDO.setList(moduleYbbDO.getList().subList(0, 7));
        }
        if (moduleYbbDO == null) {
            // An empty module replaces null, so callers always receive a module with a non-null
            // list.
            moduleYbbDO = new MediaHomeModuleYbbDO(0, "", new ArrayList<MediaHomeListItemYbbDO>());
        }

        return moduleYbbDO;

    }

    /**
     * 最近播放
     */
    public MediaHomeModuleYbbDO loadRecentRecordModule() {
        MediaHomeModuleYbbDO moduleYbbDO = null;
        // The manager's list is expected to be non-null; an empty list yields null here rather
        // than an empty module.
        List<MediaHomeListItemYbbDO> list = educationAssistantManager.get().queryRecentRecords();
        int size = list.size();
        if (size > 0) {
            moduleYbbDO = new MediaHomeModuleYbbDO(0, "最近播放", list);
        }
        return moduleYbbDO;
    }

    /**
     * Static and shared across all instances; it records the last hide or show request made
     * through this class.
     */
    public static boolean musicFloatLayerHidden;

    public static void hideMusicFloatLayer() {
        // The flag is set before the event is posted, so listeners that read it see the new state.
        musicFloatLayerHidden = true;
        EventBus.getDefault().post(new MusicFloatLayerStateEvent(MusicFloatLayerStateEvent.State.INNER_HIDE));
    }

    public static void showMusicFloatLayer() {
        musicFloatLayerHidden = false;
        EventBus.getDefault().post(new MusicFloatLayerStateEvent(MusicFloatLayerStateEvent.State.INNER_SHOW));
    }

    /** Whether the picture book page is open (from its resume until it finishes). */
    public static boolean isPictureBookShowing;

    /** A play page is on screen: the floating player hides while it shows. */
    public static void resume() {
        // Same effect as hideMusicFloatLayer: sets the hidden flag and posts INNER_HIDE.
        hideMusicFloatLayer();
    }

    /** A play page left the screen: the floating player may show again. */
    public static void pause() {
        // Same effect as showMusicFloatLayer: clears the hidden flag and posts INNER_SHOW.
        showMusicFloatLayer();
    }

    public static void onPictureBookResume() {
        // Marks the picture book page as showing and hides the floating layer in the same way as
        // resume.
        isPictureBookShowing = true;
        hideMusicFloatLayer();
    }

    /**
     * 保存播放记录
     */
    public void recordPlay(final int type, final int id, final int startAt, final int endAt, final String title, final String url, final String albumTitle, final String coverUrl) {
        // Runs as a local task, and no event is posted after the record is saved.
        submitLocalTask("record_play", new Runnable() {
            @Override
            public void run() {
                educationAssistantManager.get().recordPlay(type, id, startAt, endAt, title, url, albumTitle, coverUrl);
            }
        });
    }


    public void fetchCardList() {
        submitNetworkTask("get_edu_assistant_card_list", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<?> httpResult = educationAssistantManager.get().requestCardList(getHttpHelper());
                List<MediaHomeListItemYbbDO> result = null;
                if (httpResult != null && httpResult.isSuccess() && httpResult.getResult() != null) {
                    JSONObject jsonObject = JSON.parseObject(httpResult.getResult().toString());
                    if (jsonObject != null) {
                        // Here "data" is read as a JSON array; result stays null, and is posted as
                        // null, when the request fails or the array is missing.
                        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                        if (jsonArray != null) {
                            result = JSON.parseArray(jsonArray.toJSONString(), MediaHomeListItemYbbDO.class);
                        }
                    }
                }

                EventBus.getDefault().post(new MediaListEvent2(result));
            }
        });
    }

    /**
     * 拉取Tab标签
     */
    public void fetchTabs(final int type, final String sourceBus) {
        submitNetworkTask("get_edu_assistant_tabs", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<ResultV2DO> httpResult = educationAssistantManager.get().requestTabs(getHttpHelper(), type);
                List<EarlyEducationAssistantTabModel> result = null;
                // Unlike the other requests, isSuccess is not checked; any non-null result whose
                // data string is present is used.
                if (httpResult != null) {
                    ResultV2DO resultDO = httpResult.getResult();
                    // Empty data and the literal "[]" both leave result null, so an empty tab list
                    // reaches listeners as null rather than an empty list.
                    if (resultDO != null && !TextUtils.isEmpty(resultDO.getData()) && !"[]".equals(resultDO.getData())) {
                        result = JSON.parseArray(resultDO.getData(), EarlyEducationAssistantTabModel.class);
                    }
                }

                EventBus.getDefault().post(new AssistantTabEvent(result, sourceBus));
            }
        });
    }

    /**
     * post banner exposure data
     */
    public void postBannerExposure(final int action, final int id) {
        submitNetworkTask("post_banner_exposure", new HttpTaskBase() {
            @Override
            public void run() {
                // Action and id are sent as strings under the "/bi_zjzsbanner" analytics event;
                // nothing is posted on the EventBus.
                HashMap<String, String> result = new HashMap<String, String>();
                result.put("action", String.valueOf(action));
                result.put("id", String.valueOf(id));
                GaController.getInstance(PregnancyHomeApp.getContext())
                        .sendEvent("/bi_zjzsbanner", result);
            }
        });
    }
}
