/*
 * Loads knowledge articles and sends reading and exposure data, running each network call as a
 * background task via submitNetworkTask. Results are not returned; they are posted as events on
 * the default greenrobot EventBus, so callers subscribe to KnowledgeListEvent or
 * KnowledgePregnancyListEvent. postListOrder and exposeTips send data and post nothing. Read
 * tracking and mode labels run synchronously on the lazily resolved managers. Subscribers must
 * accept a null list, which is posted when a request yields no usable result.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.KnowledgeManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

/**文章容器
 *
 */
public class KnowledgeController extends PregnancyToolBaseController {
	/**
	 * Dagger Lazy resolves each manager on its first get() call, so every use here goes through
	 * get().
	 */
	@Inject Lazy<KnowledgeManager> mKnowledgeManager;
    @Inject Lazy<ReaderManager> readerManager;

    @Inject
    public KnowledgeController() {
        super();
    }

	public List<ReadableDO> findReadablesByIds(List<String> readableIds) {
		return readerManager.get().buildReadables(readableIds);
	}

	public void recordReadable(ReadableDO data) {
		this.readerManager.get().markAsRead(data);
	}
	
	/**
	 * The result is delivered as a KnowledgeListEvent posted from the background task; nothing is
	 * returned.
	 */
	public void getRequester(){
		submitNetworkTask("KnowledgeRequest", new HttpTaskBase() {
			@Override
			public void run() {
				Map<String, String> params = new TreeMap<String, String>();
				// Role modes other than 1, 2 and 3 fall through to this default. For example, role
				// mode 2 sends {"phase_info": progress text}.
				String mode = "gestation_info";
				switch (getRoleMode()) {
						case 1:
							mode = "gestation_info";
							break;
						case 2:
							mode = "phase_info";
							break;
						case 3:
							mode = "baby_info";
							break;
						default:
							break;
				}
				params.put(mode, getPregnancyProgressText());
				HttpResult<List<KnowledgeDO>> result = mKnowledgeManager.get().getKnowledgeList(getHttpHelper(),params);
				List<KnowledgeDO> list = null;
				// The event is posted either way, so subscribers get a null list when the result
				// is null or not successful.
				if(result != null && result.isSuccess()){
					list = result.getResult();
					
				}
				de.greenrobot.event.EventBus.getDefault().post(new KnowledgeListEvent(list));
			}
		});
	}
	public void loadKnowledgeList(final int mode){
		submitNetworkTask("ybb_knowledge-list-request" ,new HttpTaskBase(){
			@Override public void run() {
				HttpResult<List<KnowledgePregnancyDO>> result =mKnowledgeManager.get().getKnowledgePregnancyList(getHttpHelper(),mode);
				List<KnowledgePregnancyDO> list = null;
				// isSuccess is not checked here, so the payload of any non-null result is posted.
				if (result != null) {
					list = result.getResult();
				}
				// The requested mode is echoed in the event so subscribers can tell which list the
				// response belongs to.
				de.greenrobot.event.EventBus.getDefault().post(new KnowledgePregnancyListEvent(list,mode));
			}
		});
	}

	/**
	 * The outcome of the upload is ignored, and no event is posted.
	 */
	public void postListOrder(final List<KnowledgePregnancyDO> pregnancies){
        submitNetworkTask("post-list-order",new HttpTaskBase() {
            @Override public void run() {
                mKnowledgeManager.get().postListOrder(getHttpHelper(),pregnancies);
            }
        });
    }

	/**
	 * This overload leaves the mode choice to the manager; the one below passes it explicitly.
	 */
	public String getModeLabel(Context context) {
		return mKnowledgeManager.get().getStringByMode( context);
	}

	public String getModeLabel(Context context, int mode) {
		return mKnowledgeManager.get().getStringByMode( context,mode);
	}
	/**
	 * 上报场景
	 * @param action 产品规则
	 * @param floor 屏序号
	 * @param tips_id 文章id
	 */
	public void exposeTips( final int action,final int floor ,final int tips_id){
		submitNetworkTask("exposureForTips", new HttpTaskBase() {
			@Override
			public void run() {
				// A tips_id of 0 records nothing, although the task is still submitted.
				if(tips_id != 0){
					HomeTipsStaticDO homeTipsStaticDo = new HomeTipsStaticDO();
					homeTipsStaticDo.floor = floor;
					homeTipsStaticDo.action = action;
					homeTipsStaticDo.tips_id = String.valueOf(tips_id);
					// The label comes from the application context, not a caller's context.
					homeTipsStaticDo.from = PregnancyToolApp.getContext().getString(R.string.tips_tag_knowleage);
					PregnancyToolDock.getInstance().recordTips( PregnancyToolApp.getContext(), homeTipsStaticDo );
				}
			}
		});

	}

    /**
     * 文章列表
     */
    public static class KnowledgeListEvent {
        /**
         * This is null when the request failed.
         */
        public List<KnowledgeDO> knowledgeList;
        public KnowledgeListEvent(List<KnowledgeDO> knowledgeList) {
            super();
            this.knowledgeList = knowledgeList;
        }
    }

	public static class KnowledgePregnancyListEvent {
		public List<KnowledgePregnancyDO> pregnancies;
		public int mode;
		public KnowledgePregnancyListEvent(List<KnowledgePregnancyDO> pregnancies, int mode) {
			super();
			this.pregnancies = pregnancies;
			this.mode = mode;
		}

	}
}
