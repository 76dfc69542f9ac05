/*
 * Loads, searches and reports knowledge tips for the current role mode. Loads and searches run as
 * background network tasks and post a KnowledgeTipListEvent, or its typed subclass, on the default
 * EventBus; the list is null when there is no successful result. The page load and both searches
 * stamp every returned item with one shared time. The two search reports later read that stamp
 * from the first item to build search_key, so they expect a stamped list from one of those calls.
 * The recent-attention report fills its fields from the role mode plus the due date or the
 * birthday before handing it to a statistics manager.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.BaseSearchResultDO;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.plugin.manager.KnowledgeTipManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.manager.ReaderManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.plugin.utils.ActivityChecker;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**知识储备容器
 *
 */
public class KnowledgeTipController extends PregnancyToolBaseController{
	/**
	 * Role-mode values compared against getRoleMode(); MODE_PHASE (2) is declared below.
	 */
	public static final int MODE_GESTATION = 1;
	/**
	 * Together with MODE_GESTATION and MODE_PHASE, this gives the three role modes that
	 * exposeRecentAttention formats differently.
	 */
	public static final int MODE_BABY = 3;
	@Inject Lazy<KnowledgeTipManager> manager;
	@Inject Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;
	@Inject Lazy<ReaderManager> readerManager;
	/**
	 * Bound separately from oblatiaStatisticalManager; exposeRecentAttention uses this field, the
	 * search reports use the other.
	 */
	@Inject Lazy<OblatiaStatisticalManager> mOblatiaStatisticalManager;
	public static final int MODE_PHASE = 2;
	public static final String KEY_INTENT_FROM = "intent_from";

    @Inject public KnowledgeTipController() {
    	super();
    }
 	/**
 	 * This returns the resolved ReaderManager itself rather than starting a request.
 	 */
 	public ReaderManager getRequester(){
        return readerManager.get();
    }
	public void recordReadable(ReadableDO data){
		this.readerManager.get().markAsRead(data);
	}
 	public  boolean isBabyMode(){
		return getRoleMode() == MODE_BABY;
	}
	public  boolean isGestationMode(){
		return getRoleMode() == MODE_GESTATION;
	}

    /**
     * Passes -1 in the week and type positions of getTips, where the other loads pass a week or a
     * type, and posts an untyped KnowledgeTipListEvent.
     */
    public void loadTips(final int stage,final int pageNo,final int pageSize){
		submitNetworkTask("KnowledgeTipRequest", new HttpTaskBase() {
			@Override
			public void run() {
				HttpResult<List<KnowledgeTipDO>> result = manager.get().getTips(getHttpHelper(),stage,pageNo,-1,pageSize,-1);
				List<KnowledgeTipDO> list = null;
				if(result != null && result.isSuccess()){
					list = result.getResult();
				}
				// The stamp is applied before posting, so the list subscribers receive already
				// carries the time later used for search_key.
				stampSearchTime(list);
				de.greenrobot.event.EventBus.getDefault().post(new KnowledgeTipListEvent(list));
			}
		});
    }

	/**
	 * A null list is skipped. The clock is read once, so every item gets the same value; for
	 * example, three results at time T all hold T.
	 */
	private void stampSearchTime(List<? extends BaseSearchResultDO> results){
		if(results == null) return;
		long timeMillis = System.currentTimeMillis();
		
		for(BaseSearchResultDO result : results){
			result.setSearchTimeMillis(timeMillis);
		}
	}

	public void searchTips(final int stage,final String keyword,final int pageNo){
		submitNetworkTask("KnowledgeSearchRequest", new HttpTaskBase() {
			@Override
			public void run() {
				List<KnowledgeTipDO> list = null;
				try {
					// Unlike searchTipsByKeyword, this call passes the caller's stage.
					HttpResult<List<KnowledgeTipDO>> result = manager.get().searchTips(getHttpHelper(),stage,keyword,getRoleMode(),pageNo);
					if(result != null && result.isSuccess()){
						list = result.getResult();
					}
					if (list != null) {
						for (KnowledgeTipDO knowledgeTip : list) {
							// Title and introduction are rewritten with convertEmTags before
							// posting; the keyword search uses formatDisplayText instead.
							knowledgeTip.setTitle(com.oblatia.pregnancy.plugin.utils.StringUtils.convertEmTags(knowledgeTip.getTitle()));
							knowledgeTip.setIntroduction(com.oblatia.pregnancy.plugin.utils.StringUtils.convertEmTags(knowledgeTip.getIntroduction()));
						}
					}
				}catch (Exception e){
					// If the conversion throws, list is already assigned, so the finally block
					// still stamps and posts a partly converted list.
					e.printStackTrace();
				}finally {
					stampSearchTime(list);
					de.greenrobot.event.EventBus.getDefault().post(new KnowledgeTipListEvent(list));
				}
			}
		});
	}

	/**
	 * 根据关键字搜索
	 */
	public void searchTipsByKeyword(final String keyword,final int pageNo, final int type, final int order){
		submitNetworkTask("KnowledgeSearchRequest", new HttpTaskBase() {
			@Override
			public void run() {
				List<KnowledgeTipDO> list = null;
				try {
					// Stage is passed as -1, and the type and order arguments are forwarded
					// unchanged.
					HttpResult<List<KnowledgeTipDO>> result = manager.get().searchTipsByKeyword(getHttpHelper(),-1,keyword,getRoleMode(),pageNo,type,order);
					if(result != null && result.isSuccess()){
						list = result.getResult();
					}

					if (list != null) {
						for (KnowledgeTipDO knowledgeTip : list) {
							knowledgeTip.setTitle(com.oblatia.pregnancy.middleware.utils.CollectionUtils.formatDisplayText(knowledgeTip.getTitle()));
							knowledgeTip.setIntroduction(com.oblatia.pregnancy.middleware.utils.CollectionUtils.formatDisplayText( knowledgeTip.getIntroduction()));
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}finally {
					stampSearchTime(list);
					de.greenrobot.event.EventBus.getDefault().post(new KnowledgeTipListEvent(list));
				}
			}
		});
	}
    /**
     * The report is skipped unless KnowledgeSearchActivity is the current activity or force is
     * true.
     */
    public void postSearchResult(final List<KnowledgeTipDO> knowledgeTips, final String keyword, final boolean force, final boolean isFrgHome, final int module){
        if(!ActivityChecker.isCurrentActivity(KnowledgeSearchActivity.class) && !force)
            return;

        submitNetworkTask("post_knowledge_search_result", new HttpTaskBase(){
			@Override public void run() {
				SearchResultStaticDO resultDO = new SearchResultStaticDO();
				resultDO.id = 0;

				resultDO.index = 0;
				// type 3 and func 5 mark this as a result-list report; the click report uses type
				// 0 and func 4.
				resultDO.type = 3;
				resultDO.func = 5;
				resultDO.key = keyword; // 查询词

				// 结果类型
				resultDO.content_type = 2;
				// pos_id is 3 from the home fragment. Otherwise module 2 gives 8 and module 1
				// gives 9, and any other module leaves pos_id at its default.
				if(isFrgHome)
					resultDO.pos_id = 3;
				else {
					if(module == 2)
						resultDO.pos_id = 8;
					else if(module == 1)
						resultDO.pos_id = 9;
				}
				//归因id
				if(knowledgeTips != null && knowledgeTips.size() > 0){
					String ids[] = new String[knowledgeTips.size()];
					for(int i = 0; i < knowledgeTips.size();i++){
						ids[i] = String.valueOf(knowledgeTips.get(i).getId());
					}
					resultDO.tips = ids;
					resultDO.search_key = StringUtils.concat( getUserId() , "_", knowledgeTips.get(0).getSearchTimeMillis());
				}else{
					resultDO.search_key = StringUtils.concat( getUserId(), "_", System.currentTimeMillis()/1000 );
				}

				oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), resultDO);
			}
		});
	}

    /**
     * Besides the activity-or-force guard, an empty or null keyword skips the report.
     */
    public void postSearchClick(final List<KnowledgeTipDO> knowledgeTips, final int position, final String keyword, final boolean force, final boolean isFrgHome, final int module){
        if(!ActivityChecker.isCurrentActivity(KnowledgeSearchActivity.class) && !force)
            return;
        if(TextUtils.isEmpty(keyword))
            return;

        submitNetworkTask("post_knowledge_search_result_click", new HttpTaskBase(){
			@Override public void run() {
				SearchResultStaticDO resultDO = new SearchResultStaticDO();

				// index is one-based: position 0 is reported as 1.
				resultDO.index = position + 1;
				resultDO.content_type = 2;

				// Pages are taken as 20 items, so position 43 gives page_num 43/20 = 2 and
				// index_by_page 43%20+1 = 4.
				resultDO.page_num = String.valueOf(position / 20);
				resultDO.type = 0;
				resultDO.func = 4;//4:点击搜索结果,5:搜索结果
				resultDO.key = keyword; // 查询词
				resultDO.index_by_page = String.valueOf(position % 20 + 1);

				// position must be a valid index into knowledgeTips, and the list must be
				// non-empty because search_key reads get(0).
				resultDO.click_id = String.valueOf(knowledgeTips.get(position).getId());
				resultDO.page_size = 20;

				if(isFrgHome)
					resultDO.pos_id = 3;
				else {
					if(module == 2)
						resultDO.pos_id = 8;
					else if(module == 1)
						resultDO.pos_id = 9;
				}
				// 归因id
				resultDO.search_key = StringUtils.concat( getUserId(), "_", knowledgeTips.get(0).getSearchTimeMillis());
				oblatiaStatisticalManager.get().reportSearchStatic(getHttpHelper(), resultDO);
			}
		});
	}

	/**
	 * One page of a week's tips (the tips by week pages), posted as a typed event whose type is the
	 * week; lastId, the last tip held, is not sent.
	 */
	public void loadTips(final int stage, final int week, final int pageNo, final int lastId) {
		submitNetworkTask("KnowledgeTipRequest", new HttpTaskBase() {
			@Override
			public void run() {
				// Page size is fixed at 20 and type is -1. The result is not stamped, and the week
				// becomes the event's tipType.
				HttpResult<List<KnowledgeTipDO>> result = manager.get().getTips(getHttpHelper(), stage, pageNo, week, 20, -1);
				List<KnowledgeTipDO> list = null;
				if (result != null && result.isSuccess()) {
					list = result.getResult();
				}
				de.greenrobot.event.EventBus.getDefault().post(new KnowledgeTipTypedEvent(list, week));
			}
		});
	}

	public void loadTipsWithType(final int stage,final int type,final int pageNo,final int pageSize){
		submitNetworkTask("KnowledgeTipRequest", new HttpTaskBase() {
			@Override
			public void run() {
				// The type is forwarded to getTips and echoed as tipType. This list is not
				// stamped, so search reports built on it read an unset time.
				HttpResult<List<KnowledgeTipDO>> result = manager.get().getTips(getHttpHelper(),stage,pageNo,-1,pageSize,type);
				List<KnowledgeTipDO> list = null;
				if(result != null && result.isSuccess()){
					list = result.getResult();
				}
				de.greenrobot.event.EventBus.getDefault().post(new KnowledgeTipTypedEvent(list
                        , type));
			}
		});
    }

	public String getModeLabel(Context context) {
		return manager.get().getStringByMode( context);
	}

	public String getModeLabel(Context context, int mode) {
		return manager.get().getStringByMode( context,mode);
	}
	
	/**首页数字操作点的上报
	 * @param attention 首页上报数据
	 */
	public void exposeRecentAttention(final HomeRecentAttationStaticDO attention) {
		submitNetworkTask("exposureForRecentAttentation", new HttpTaskBase() {
			@Override
			public void run() {
				// A null attention skips the report, although the task is still submitted.
				if (attention != null) {
					int type = getRoleMode();
					switch (type) {
					case MODE_GESTATION:
						// week_month holds weeks for pregnancy, "0" for MODE_PHASE, and baby age for
						// MODE_BABY; other modes leave it untouched.
						attention.week_month = formatPregnancyWeeks();
						break;
					case MODE_PHASE:
						attention.week_month = "0";
						break;
					case MODE_BABY:
						attention.week_month = formatBabyAge();
						break;
					}
					// pregnancy_mode is set to the raw role mode for every mode, including ones
					// the switch does not handle.
					attention.pregnancy_mode = String.valueOf(type);
					mOblatiaStatisticalManager.get().postRecentAttention(getHttpHelper(), attention);
				}
			}
		});
	}

	/**获取格式化后的孕周信息
	 */
	private String formatPregnancyWeeks() {
		// Element 0 is read as weeks and element 1 as days. [12,0] gives "孕12周  " and [12,3] gives
		// "孕12周3天  ", both ending in two spaces.
		int[] pregdayInfo = PregnancyCycleUtil.getGestationWeekInfo( getDueDate() );
		String progress = "";
		if(pregdayInfo[1] == 0)
			progress = StringUtils.concat("孕", pregdayInfo[0], "周  ");
		else
			progress = StringUtils.concat("孕", pregdayInfo[0], "周", pregdayInfo[1], "天  ");
		return progress;
	}

	/**获取格式化后的宝宝年龄
	 */
	private String formatBabyAge() {
		// The elements are read as years, months and days, and zero parts are dropped. [1,2,0]
		// gives "1岁2月", and all zeros give an empty string.
		int[] babyDates = PregnancyCycleUtil.getDateDifference(Calendar.getInstance(), getBirthdayCalendar());
		StringBuilder sb = new StringBuilder("");
		if (babyDates[0] > 0) {
			sb.append(babyDates[0]).append("岁");
		}
		if (babyDates[1] > 0) {
			sb.append(babyDates[1]).append("月");
		}
		if (babyDates[2] > 0) {
			sb.append(babyDates[2]).append("天");
		}
		return sb.toString();
	}
	
	/**上报首页知识操作点
	 */
	public void reportHomeTips(Context context, HomeTipsStaticDO point) {
		// This records synchronously on the caller's thread, unlike the task-based reports.
		PregnancyToolDock.getInstance().recordTips(context, point);
	}
	/**
	 * 文章列表
	 *
	 */
	public static class KnowledgeTipListEvent {
		public List<KnowledgeTipDO> tips;
		public KnowledgeTipListEvent(List<KnowledgeTipDO> tips) {
			super();
			this.tips = tips;
		}
	}
	
	/**
	 * 文章列表
	 *
	 */
	public static class KnowledgeTipTypedEvent extends KnowledgeTipListEvent {
		/**
		 * This holds the week when posted by the week loadTips overload, and the type when posted
		 * by loadTipsWithType.
		 */
		public int tipType;
		public KnowledgeTipTypedEvent( List<KnowledgeTipDO> tips, int type) {
			super(tips);
			this.tipType = type;
		}
	}
}
