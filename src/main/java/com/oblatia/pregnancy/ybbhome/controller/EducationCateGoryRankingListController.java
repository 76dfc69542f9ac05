/*
 * Fetches early-education audio data through EducationCategoryRankingListManager: the category
 * list, the tabs of a category, pages of albums in a category, and a ranking list. Each request
 * runs inside a task passed to submitNetworkTask, and its only output is an event posted to the
 * default EventBus. That event carries null when the request fails or returns no data. Response
 * data is written back to JSON with fastjson and parsed into typed models. The ranking list also
 * asks MediaManager for tracks by id and copies their play URLs into the ranking items before
 * posting.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.CommonResultDO;
import com.oblatia.pregnancy.data.EarlyEduRankListModel;
import com.oblatia.pregnancy.data.EarlyEducationAssistantTabModel;
import com.oblatia.pregnancy.data.EarlyEducationCateGoryTabModel;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.data.TrackBeanModel;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.event.AssistantTabListEvent;
import com.oblatia.pregnancy.ybbhome.event.CategoryEvent;
import com.oblatia.pregnancy.ybbhome.event.EduAlbumPositionEvent;
import com.oblatia.pregnancy.ybbhome.event.RankListEvent;
import com.oblatia.pregnancy.ybbhome.manager.EducationCategoryRankingListManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 备孕育儿音频 -》 分类、榜单Controller
 *
 */
public class EducationCateGoryRankingListController extends PregnancyHomeBaseController {

    /**
     * Both managers are injected as Lazy wrappers, and each task resolves its manager with get()
     * only when it runs.
     */
    @Inject
    Lazy<EducationCategoryRankingListManager> educationCategoryRankingListManagerLazy;
    @Inject
    Lazy<MediaManager> mediaManager;

    /**
     * These type codes are not checked here; each load method passes its type argument to the
     * manager unchanged.
     */
    public static final int TYPE_RANKING = 1;// 榜单
    public static final int TYPE_DEFAULT = 0;// 默认分类和二级分类


    /**
     * 加载分类的数据
     */
    public void loadCategoryList(final int type) {
        // The caller gets no return value; subscribers receive a CategoryEvent once the task body
        // has run.
        submitNetworkTask("get_edu_category_list", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<CommonResultDO> result = educationCategoryRankingListManagerLazy.get().getCategoryList
                        (getHttpHelper(), type);
                // Stays null on a failed request, a null result or null data, and also when the
                // parsed list is empty. In every one of these cases subscribers receive null
                // instead of an empty list.
                List<EarlyEducationCateGoryTabModel.CategoryBean> catesList = null;
                if (result != null && result.isSuccess() && result.getResult() != null && result
                        .getResult().getData() != null) {
                    // Writing the generic data back to a JSON string and parsing it again turns it
                    // into typed category models.
                    List<EarlyEducationCateGoryTabModel> cateList = JSON.parseArray(JSON.toJSONString(result
                            .getResult().getData()), EarlyEducationCateGoryTabModel.class);
                    if (!TextFormatUtil.isEmptyList(cateList)) {
                        catesList = new ArrayList<>();
                        for (EarlyEducationCateGoryTabModel tempCateModel : cateList) {
                            // Flattens the two-level tree into one list, in server order.
                            contactListCategory(catesList, tempCateModel);
                        }
                    }
                }

                EventBus.getDefault().post(new CategoryEvent(catesList));
            }
        });
    }


    /**
     * Appends a header bean built from the first-level name, then that category's second-level
     * beans. For example, A with [a1, a2] followed by B with no list gives [A, a1, a2, B].
     */
    private void contactListCategory(List<EarlyEducationCateGoryTabModel.CategoryBean> catesList, EarlyEducationCateGoryTabModel tempCateModel) {
        catesList.add(new EarlyEducationCateGoryTabModel.CategoryBean(tempCateModel.getName()));// 一级分类
        // A first-level category without a category list adds only its header bean.
        if (tempCateModel.getCategory() != null) {
            catesList.addAll(tempCateModel.getCategory());// 二级分类
        }
    }


    /**
     * 获取分类对应的标签的数据
     *
     * @param cate_id
     * @param category
     */
    public void loadCategoryTabs(final int cate_id, final int category) {
        submitNetworkTask("get_edu_category_tabs", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = educationCategoryRankingListManagerLazy.get().getCategoryTabs
                        (getHttpHelper(), cate_id, category);
                // Remains null unless the request succeeds and carries data, so
                // AssistantTabListEvent may hold null.
                List<EarlyEducationAssistantTabModel> tabLis = null;
                if (result != null && result.isSuccess()) {
                    CommonResultDO resultDO = (CommonResultDO) result.getResult();
                    if (null != resultDO && resultDO.getData() != null) {
                        tabLis = JSON.parseArray(JSON.toJSONString(resultDO.getData()), EarlyEducationAssistantTabModel.class);
                    }
                }
                // Posted whether or not the request succeeded.
                EventBus.getDefault().post(new AssistantTabListEvent(tabLis));

            }
        });
    }

    /**
     * 根据分类Id获取对应的分类的列表
     * @param type 类型
     * @param category_id 分类Id
     * @param pageNo 页数
     */
    public void loadCategoryDetail(final int type, final int category_id,  final int pageNo) {
        submitNetworkTask("get_edu_category_detail", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = educationCategoryRankingListManagerLazy.get().getCategoryDetail
                        (getHttpHelper(), type, category_id, pageNo);
                // Stays null on failure and also when the album list is null or empty.
                List<EduAlbumLisDO.EduAlbumListItemDO> albumListItemDOS = null;
                if (result != null && result.isSuccess()) {
                    CommonResultDO resultDO = (CommonResultDO) result.getResult();
                    if (null != resultDO && resultDO.getData() != null) {
                        EduAlbumLisDO result1 = JSON.parseObject(JSON.toJSONString(resultDO.getData()), EduAlbumLisDO.class);
                        if (result1 != null && !TextFormatUtil.isEmptyList(result1.getAlbum_list())) {
                            albumListItemDOS = result1.getAlbum_list();
                        }
                    }
                }
                // The event carries pageNo and category_id along with the albums, so a subscriber
                // can tell which page of which category this result answers.
                EventBus.getDefault().post(new EduAlbumPositionEvent(albumListItemDOS, pageNo, category_id));
            }
        });
    }

    /**
     * 加载榜单数据
     */
    public void loadRankingList() {
        submitNetworkTask("get_edu_category_detail", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = educationCategoryRankingListManagerLazy.get().getRankingList
                        (getHttpHelper());
                // Posted as null unless the request succeeds and the data parses.
                EarlyEduRankListModel result1 = null;
                if (result != null && result.isSuccess()) {
                    CommonResultDO resultDO = (CommonResultDO) result.getResult();
                    if (null != resultDO && resultDO.getData() != null) {
                        result1 = JSON.parseObject(JSON.toJSONString(resultDO.getData()), EarlyEduRankListModel.class);
                        // 获取播放地址
                        if (null != result1) {
                            // Only items with a non-empty content list go on to the track lookup.
                            // Otherwise the model is posted as parsed.
                            List<EarlyEduRankListModel.EduRankListItem> rankingListResult = result1.getContent_list();
                            if (!(null == rankingListResult || rankingListResult.isEmpty())) {

                                // id For postion
                                Map<Long, Integer> idsMap = new HashMap<>();
                                // 所有的ID
                                for (int i = 0; i < rankingListResult.size(); i++) {
                                    // Only items whose is_xima equals 1 get a track lookup. The
                                    // map goes from item id to list index, and a repeated id keeps
                                    // its last index. For example, ids [7, 9, 7] with is_xima 1,
                                    // 0, 1 give {7→2}.
                                    if (rankingListResult.get(i).getIs_xima() == 1) {
                                        idsMap.put(rankingListResult.get(i).getId(), i);
                                    }
                                }

                                // The ids are joined with commas into one request, for example
                                // "7,12". Their order follows HashMap iteration, not list order.
                                List<Long> ids = new ArrayList(idsMap.keySet());
                                // The lookup runs inside the same task, so RankListEvent is posted
                                // only after it returns.
                                HttpResult resultBeans = mediaManager.get().getTracksByIds(getHttpHelper(),
                                        StringUtils.join(ids.toArray(), ","));

                                if (resultBeans != null && resultBeans.isSuccess()) {
                                    // The result's toString() is parsed as the TrackBeanModel
                                    // JSON.
                                    TrackBeanModel trackBeanModel = JSON.parseObject(resultBeans
                                            .getResult().toString(), TrackBeanModel.class);

                                    for (TrackBeanModel.TracksBean track : trackBeanModel.getTracks()) {
                                        // 获取对应的实体下标
                                        int position = idsMap.get((long) track.getId());
                                        EarlyEduRankListModel.EduRankListItem item = rankingListResult.get(position);
                                        // 直接赋值，播放地址改名字
                                        item.setPlay_url(track.getPlay_url_32());

                                        rankingListResult.set(position, item);
                                    }
                                }
                            }
                            // 最后把整理好的数据复制进去
                            result1.setContent_list(rankingListResult);
                        }

                    }
                }
                EventBus.getDefault().post(new RankListEvent(result1));
            }
        });
    }

}
