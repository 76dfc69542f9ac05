/*
 * Backs the classroom detail screen: loads one classroom's info and series list, sends likes and
 * favorite changes, starts video playback, and keeps a one-time flag for the first favorite.
 * Network calls run through the base class task submitter and use the Lazy detail manager. Only
 * loadDetail reports back, by posting a ClassroomHolder on the default EventBus. The like call
 * only logs its outcome, and the favorite call ignores its response.
 */
package com.oblatia.pregnancy.ybbtools.controller.classroom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.ybbtools.event.ClassroomHolder;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomDetailManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class MotherClassRoomDetailController extends PregnancyToolBaseController {
    @Inject
    Lazy<MotherClassRoomDetailManager> manager;

    @Inject
    public MotherClassRoomDetailController() {

    }

    /**
     * Turns a count into a short label. Zero or below gives a fixed label instead of a number, and
     * below 10000 gives the digits. From 10000 up it gives whole ten-thousands, truncated,
     * followed by the unit character, so 9999 gives "9999" and 19999 gives "1万".
     */
    public String formatCount(int count12) {
        if (count12 <= 0) {
            return "收藏";
        }
        int count1 = count12 / 10000;
        String count = "";
        if (count1 == 0) {
            count = count12 + "";
        } else {
            count = count1 + "万";
        }
        return count;
    }

    public void playVideo(JCVideoView jcVideoView, VideoPlayStatus playStatus) {
        // Does nothing if the view reports its data as not ready or the status already says it is
        // playing. A successful start resumes from the saved progress and updates the status; any
        // exception is printed and swallowed.
        try {
            //直接接管视频的播放状态
            if (!jcVideoView.checkDataNormal()) {
                return;
            }
            if (!playStatus.isPlaying) {
                boolean ok = jcVideoView.startPlay(playStatus.progress);
                if (ok) {
                    playStatus.changeVideoPlayStatus(true, true, false, false);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void loadDetail(final long id) {
        submitNetworkTask("requestList", new HttpTaskBase() {

            @Override
            public void run() {
                // The info and the series list are parsed independently, so a series_list of
                // exactly "[]" yields a null list alongside non-null info. Any HTTP failure,
                // nonzero code or empty data posts a holder with both values null.
                HttpResult<ResultV2DO> result = manager.get().fetchDetail(getHttpHelper(), id);
                ResultV2DO resultV2 = null;
                if (null != result && result.isSuccess()) {
                    resultV2 = result.getResult();
                }
                MotherClassRoomInfoDO classRoomInfo = null;
                List<MotherClassRoomSeriesDO> seriesList = null;
                if (null != resultV2 && resultV2.getCode() == 0) {
                    String data = resultV2.getData();
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = JSONObject.parseObject(resultV2.getData());
                        classRoomInfo = jsonObject.getObject("info", MotherClassRoomInfoDO.class);
                        String seriesStr = jsonObject.getString("series_list");
                        if (!"[]".equals(seriesStr)) {
                            seriesList = JSON.parseArray(jsonObject.getString("series_list"), MotherClassRoomSeriesDO.class);
                        }
                    }
                }
                EventBus.getDefault().post(new ClassroomHolder(classRoomInfo, seriesList));

            }
        });
    }


    public void giveGood(final int courseId) {
        submitNetworkTask("requestGiveGood", new HttpTaskBase() {

            @Override
            public void run() {
                // Only the outcome is logged and nothing is posted, so the screen gets no event
                // for a like.
                HttpResult<ResultV2DO> result = manager.get().giveGood(getHttpHelper(), 1, courseId);
                ResultV2DO resultV2 = null;
                if (null != result && result.isSuccess()) {
                    resultV2 = result.getResult();
                }
                if (null != resultV2 && resultV2.getCode() == 0) {
                    LogUtil.log("妈妈课堂详情页面点赞成功");
                } else if (null != resultV2) {
                    LogUtil.log("妈妈课堂详情页面点赞失败：" + resultV2.getMessage());
                }
            }
        });
    }

    /**
     * A status of 0 adds id to the favorites and any other value cancels it; the result of either
     * call is neither checked nor reported.
     */
    public void setFavorite(final int status, final int id) {
        submitNetworkTask("requestFavorite", new HttpTaskBase() {

            @Override
            public void run() {
                //根据是否是促使状态的上报接口
                if (status == 0) {
                    manager.get().addFavorite(getHttpHelper(), id);
                } else {
                    manager.get().cancelFavorite(getHttpHelper(), id);
                }
            }
        });
    }

    /**
     * Reads true until setFirstCollectDone has stored false under the same "FirstCollect" key, so
     * both methods must keep that key in step.
     */
    public boolean isFirstCollect() {
        return FileStoreProxy.getBoolean("FirstCollect", true);
    }

    public void setFirstCollectDone() {
        FileStoreProxy.putBoolean("FirstCollect", false);
    }

}
