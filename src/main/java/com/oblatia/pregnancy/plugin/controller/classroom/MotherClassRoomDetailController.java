/*
 * Backs the lesson detail page. It loads a lesson's info and its series list in one server call,
 * sends likes and favourite changes, formats counts, resumes paused video, and reads or clears a
 * first-collect preference flag. The network methods run as submitted tasks. Only requestDetail
 * reports back, through MotherClassRoomDetailEvent; the like and favourite calls only log the
 * outcome or ignore it.
 */
package com.oblatia.pregnancy.plugin.controller.classroom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.classroom.MotherClassRoomDetailManager;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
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
	 * Zero or a negative count shows the word "收藏" in place of a number.
	 */
	public String formatCount(int num) {
		if (num <= 0) {
			return "收藏";
		}
		StringBuffer sb = new StringBuffer();
		// Integer division truncates to whole units of ten thousand. For example, 9999 gives base
		// 0 and prints "9999", while 25000 gives base 2 and prints "2万".
		int base = num / (10000);
		if (base == 0) {
			return sb.append(num).toString();
		}
		return sb.append(base).append("万").toString();
	}

	public void resumeVideo(JCVideoView videoView, VideoPlayStatus status) {
		try {
			// Video that fails its data check is left alone. Any exception from the player is
			// printed and swallowed, so the caller never sees it.
			if (!videoView.checkDataNormal()) {
				return;
			}
			// 之前未在播放时，从记录的进度恢复播放
			if (!status.isPlaying && videoView.startPlay(status.progress)) {
				// The status flags change only when startPlay reports that playback began.
				status.changeVideoPlayStatus(true, true, false, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求课堂详情内容
	 *
	 * @param classRoomId
	 */
	public void requestDetail(final long classRoomId) {

		submitNetworkTask("requestList", new HttpTaskBase() {
			@Override
			public void run() {
				com.oblatia.sdk.common.http.HttpResult<ResultV2DO> result = manager
						.get().fetchDetail(getHttpHelper(), classRoomId);
				// Both values in the event stay null on any failure, so subscribers must handle a
				// null info and a null series list.
				ResultV2DO dataDO = null;
				if (null != result && result.isSuccess()) {
					dataDO = result.getResult();
				}
				MotherClassRoomInfoDO infoDO = null;
				List<MotherClassRoomSeriesDO> list = null;

				if (null != dataDO && dataDO.getCode() == 0
						&& !TextUtils.isEmpty(dataDO.getData())) {
					JSONObject jSon = JSON.parseObject(dataDO.getData());
					infoDO = jSon.getObject("info", MotherClassRoomInfoDO.class);

					// An empty series array leaves list null rather than an empty list.
					if (!"[]".equals(jSon.getString("series_list"))) {
						list = JSON.parseArray(jSon.getString("series_list"),
								MotherClassRoomSeriesDO.class);
					}
				}
				EventBus.getDefault().post(
						new MotherClassRoomDetailEvent(infoDO, list));
			}
		});

	}

	/**
	 * 点赞操作
	 */
	public void giveGood(final int id) {
		submitNetworkTask("requestGiveGood", new HttpTaskBase() {
			@Override
			public void run() {
				com.oblatia.sdk.common.http.HttpResult<ResultV2DO> result = manager
						.get().giveGood(getHttpHelper(),1, id);
				ResultV2DO dataDO = null;
				if (null != result && result.isSuccess()) {
					dataDO = result.getResult();
				}

				// If the request fails and yields no result object, nothing is logged at all.
				if (null != dataDO && dataDO.getCode() == 0) {
					// 点赞成功
					LogUtil.log("妈妈课堂详情页面点赞成功");
				} else if (dataDO != null) {
					// 点赞失败
					LogUtil.log("妈妈课堂详情页面点赞失败：" + dataDO.getMessage());
				}
			}
		});
	}

	/**
	 * 取消/添加收藏
	 * 
	 * @param action 1 adds the favourite, 0 takes it back (the lesson page passes the state it turns to)
	 */
	public void toggleFavorite(final int action, final int classRoomId) {
		submitNetworkTask("requestFavorite", new HttpTaskBase() {

			@Override
			public void run() {
				// Any action other than 1 cancels the favourite. The server's reply is not checked
				// or reported.
				if (action == 1) {
					manager.get().addFavorite(getHttpHelper(), classRoomId);
				} else {
					manager.get().cancelFavorite(getHttpHelper(), classRoomId);
				}
			}
		});
	}

	/**
	 * Returns the first-collect flag from PregnancyToolsPrefs. enableVideoPlay clears the same
	 * flag.
	 */
	public boolean getRequester() {
		return PregnancyToolsPrefs.getInstance().isFirstCollect();
	}

	public void enableVideoPlay() {
		PregnancyToolsPrefs.getInstance().setNotFirstCollect();
	}

	/**
	 * Inner class that carries the lesson info and series list from requestDetail to its
	 * subscribers.
	 */
	public class MotherClassRoomDetailEvent {
		public MotherClassRoomInfoDO info;
		public List<MotherClassRoomSeriesDO> seriesList;

		public MotherClassRoomDetailEvent(MotherClassRoomInfoDO info,
				List<MotherClassRoomSeriesDO> seriesList) {
			this.info = info;
			this.seriesList = seriesList;
		}
	}
}
