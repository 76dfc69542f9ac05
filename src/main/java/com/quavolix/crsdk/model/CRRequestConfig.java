/*
 * Holds the request parameters and UI bindings for one ad placement. Identifiers come from a
 * CRBaseReqInfo at construction, and optional features are switched on later through the
 * setEnable* methods. The copy constructor reuses the same listener map, skin list, height table
 * and views, so mutations through one instance are seen by the other. Callers bind a ListView
 * (setListAndAdapter) or a RecyclerView (setRecyclerAndAdapter) before getScrollY. That method
 * builds a scroll offset from a shared cache of row heights. Scroll events from setListViewStatus
 * are dispatched to listeners keyed by the negative position constants below, until
 * setIsDestoryed(true) detaches the map.
 */
package com.quavolix.crsdk.model;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.adapter.VideoTabAdapter;
import com.quavolix.crsdk.listener.OnBannerStateChangeListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OnCommunityHomeBannerListener;
import com.quavolix.crsdk.listener.OnLimitCRShowListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.listener.OnOpenScreenListener;
import com.quavolix.crsdk.listener.OnSkinUpdateListener;
import com.quavolix.crsdk.video.view.VideoPlayStatus;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class CRRequestConfig {
	/**
	 * 跟随listview滚动而滚动的某段广告的支持，譬如悬浮广告等
	 * 自定义，不要和下面的定义冲突
	 * 以SCROLL_LISTENER_POSITION_开头
	 */
	public static final int SCROLL_LISTENER_POSITION_BESIDE = -10000;
	/**
	 * These values are used as Integer keys in the scroll-listener map. ConcurrentSkipListMap
	 * iterates in ascending key order, so dispatch reaches LIVE (-100110) first, then ROATE
	 * (-14000), VIDEO (-13000), NEWS_DETAIL (-12000), and so on up to BESIDE (-10000) last. A new
	 * key must differ from all of these or it replaces the listener already stored under that
	 * value.
	 */
	public static final int SCROLL_LISTENER_POSITION_BANNER = -10001;// 首页banner
	public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_ALL = -10002;// 社区话题详情页的头部广告
	public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER = -10003;// 首页详情开始的头部广告
	public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_KUCUN = -10004;// 首页详情开始的头部广告
	public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_SHOW = -10005;// 首页详情开始的头部广告
	public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_GMOD = -10006;// 孕期首页详情开始的头部广告
	public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_SHOW_PERIOD = -10007;// 首页中经期详情开始的头部广告
	public static final int SCROLL_LISTENER_POSITION_SHOW_PERIOD = -10008;
	public static final int SCROLL_LISTENER_POSITION_LIVE = -100110;
	public static final int SCROLL_LISTENER_POSITION_PREGNANCY_HOME_TODAY_SUGGEST = -11000;// 孕期首页今日提醒广告
	public static final int SCROLL_LISTENER_POSITION_NEWS_DETAIL = -12000;// 资讯详情广告
	public static final int SCROLL_LISTENER_POSITION_ROATE = -14000;
	public static final int SCROLL_LISTENER_POSITION_VIDEO = -13000;// 视频专辑广告
	// 不要用0基准的值
	private CR_ID cr_id;// ad位置PC_ID
	private CR_ID ad_pos;// ad位置CR_ID
	private int news_id = -1;// 首页feeds的feed_id；如果是模板广告，就是广告id 首页请求时用于关联父容器的id
	private int topic_id;// 话题id
	private int cat_id = -1;// 频道id
	private int forum_category_id = 0;// 话题分类
	private int news_cid = -1;// 资讯tab的频道的默认频道id
	private String city_id;// 城市id
	private int iswake;
	/**
	 * The info constructor does not assign this field, so it keeps -1 there. Only the copy
	 * constructor carries over another instance's value.
	 */
	private int showad_flag = -1;
	private int mode;
	private int source_type;
	private int publisher_id;// 发布者id
	private int forum_id;// 圈子id
	private int foodId = -1;
	private int categoryId = -1;
	private long posterUid = -1;// poster_uid

	private int beiyun_type = -1;
	private boolean from_vs;// 是否是vs 圈子广告接口请求
	private String cando;
	private String custom_flag;// 自定义标记
	
	
	private boolean new_circle;// true是新版本圈子
	private boolean isRefereshCountDown;// 是否刷新图片广告倒计时
	/**
	 * Public and read directly by the info constructor. isWaterfallFlow treats only the exact
	 * value 1 as true.
	 */
	public int waterfall_flow;// 是否走瀑布流
	private Object mTag;
	private OnCRClickListener onCRClickListener;
	private OnCRRemoveListener onCRRemoveListener;

	public Object mContext;
	private Activity mActivity;
	private Fragment mFragment;
	private LayoutInflater mLayoutInflater;
	// 记住上次的id，当列表刷新时，传给server，便于server过滤掉这次刷新之前已经返回过的广告
	// 首次加载可以不穿
	public String lastIds;
	/**
	 * Stays 0 until setDensity is called. Neither constructor derives it from the context.
	 */
	private float density;

	/**
	 * Set only through setIsDestoryed and carried over by the copy constructor. The dispatch
	 * methods test the map reference rather than this flag.
	 */
	private boolean mIsDestoryed;

	private int mLocalKucunKey;//库存广告需要的hashcode。

	/**
	 * When non-null, getScrollY measures this list and never falls through to the RecyclerView
	 * branch.
	 */
	private ListView mFeedsListView;// 首页或者资讯等listview
	private BaseAdapter mFeedsAdapter;// 首页或者资讯等adapter
	/**
	 * Built lazily in getFeedsAdapter when the tab is a video tab. After that, the same wrapper
	 * keeps being returned.
	 */
	private BaseAdapter videoAdapter;
	/**
	 * Maps adapter position to the last measured pixel height of that row. Entries are added one
	 * at a time as rows become the first visible child. setListAndAdapter and resetLvItemHeights
	 * replace the whole table. The copy constructor shares it, so heights recorded through a copy
	 * feed the original's offsets too.
	 */
	private Dictionary<Integer, Integer> listViewItemHeights = new Hashtable<Integer, Integer>(); // 每个Item的高度
	/**
	 * Used by getScrollY only when no ListView is bound.
	 */
	private RecyclerView mRecyclerView;// 孕期首页接入的recyclerView
	private boolean isAttach;
	
	// 是否显示图标
	private boolean mIsShowIcon;

	// 广告样式
	private int mStyleType;
	// 图标是否靠左
	private boolean mIsTuiguangLeft;
	// 资讯中需要用得到几个属性
	private int mNewsCid;// 频道id
	private int mNewsOrdinal;// 当前tab的位置
	private boolean mIsVideoTab;// 是否是视频tab

	/**
	 * Callback stored by setEnablePWelfareAD and handed back by getOnPWelfareViewLoadListener.
	 * This class itself never invokes it.
	 */
	public interface OnPWelfareViewLoadListener {
		/**
		 * Receives the container view the welfare ad was loaded into.
		 */
		public void onPWelfareViewLoadOver(View adCardContainer);
	}

	// listview滚动的监听，以位置类型为key，同一个listview可挂多个监听
	private ConcurrentSkipListMap<Object, Object> mOnBesideListViewScrollListener = new ConcurrentSkipListMap<Object, Object>();
	//皮肤变化的监听
	private List<OnSkinUpdateListener> mWeakSkinUpdateListener = new ArrayList<OnSkinUpdateListener>();
	// 形象宝使用的
	private int round;// 从哪天开始请求
	/**
	 * The flag and last are set together by setAppendAD. isNeedTopicAD has its own setter.
	 */
	private boolean isNeedTopicAD = false;
	// 话题广告是否追加页面内容
	private boolean isAppendAD = false;
	/**
	 * Written only together with isAppendAD in setAppendAD, so a later setAppendAD call overwrites
	 * both values.
	 */
	private String last;
	private String search_keyword;// 搜索关键词，把广告分类接口里面的关键词和接口返回的keyword关联上。

	// -- 资讯需要用到的
	private int news_source;

	// 是否需要自动统计
	private boolean mNeedAutoStatistics = true;
	/**
	 * 开屏类
	 */
	private boolean mEnableOpenScreen;
	/**
	 * Stored by setOnOpenScreenListener independently of mEnableOpenScreen. Setting one does not
	 * set the other.
	 */
	private OnOpenScreenListener mOnOpenScreenListener;

	/**
	 * 插屏，关闭插屏要回调
	 */
	private OnInsertCRListener mOnInsertCRListener;
	/**
	 * This flag and mIsEnableCommunityInsert can only be raised to true by their setters.
	 * mIsEnableVideoTabInsert takes an explicit boolean.
	 */
	private boolean mIsEnableHomeInsert;
	private boolean mIsEnableCommunityInsert;
	private boolean mIsEnableVideoTabInsert;

	/**
	 * 社区首页头部
	 */
	private boolean mIsEnableCommunityHomeBanner;
	private RelativeLayout mBannerViewGruop;
	private OnCommunityHomeBannerListener mOnCommunityHomeBannerListener;

	/**
	 * 头像下的上下翻转广告
	 */

	private RelativeLayout mBesideADViewGroup; // 头像下的广告容器的父容器ViewGroup
	/**
	 * setDisableBesideAD clears only this flag. mBesideADViewGroup keeps the container last passed
	 * to setEnableBesideAD.
	 */
	private boolean mIsEnableBesideAD; // 是否启用广告轮播
	// 孕期首页头部
	private boolean mIsEnablePregnancyHomeTop;// 是否启动
	private boolean mIsHadTopFixItem;// 是否是今日推荐尚有固顶
	private int mNotTopicFixNum;// 非话题区列表下的固顶数量

	/**
	 * 妈妈首页-今日提醒广告
	 */
	private boolean mIsEnablePregnancyTodaySuggestion;// 是否启动孕期首页-今日提醒广告
	/**
	 * Plain flag with a setter and getter. The copy constructor carries it over alongside
	 * mIsOnlyRefreshHomeTopic.
	 */
	private boolean isOnlyRefreshTodaySuggest;
	private int mPregday;// 怀孕第几天
	private int mBabyday;

	/**
	 * 妈妈孕期首页-下面的话题区广告
	 */
	private boolean mIsEnablePregnancyHomeTopic;// 是否启动话题区广告
	private boolean mIsShowPregnancyHomeTopicAD;// 是否显示话题区广告
	private boolean mIsOnlyRefreshHomeTopic;
	

	/**
	 * 首页广告
	 */
	private boolean mEnableHomeAD;

	/**
	 * 视频专辑广告
	 */
	private int video_long_tail;
	/**
	 * 形象暴统计使用
	 */
	private int long_tata_tail;

	/**
	 * 话题广告统计使用
	 */
	private int long_tail_topic;

	/**
	 * 备诊广告 本次提问的游标ID
	 */
	private int lastRecordViewPosition;

	/**
	 * p福利
	 */
	private boolean mEnablePWelfareAD;
	private OnPWelfareViewLoadListener mOnPWelfareViewLoadListener;

	/**
	 * 妈妈首页 第二屏
	 */
	private boolean mEnableMotherChangeAd;// 启用装扮推荐广告位

	/**
	 * Written only by setEnableMotherChangeAd, together with raising mEnableMotherChangeAd.
	 */
	private int mWeek;// 孕期第几周

	/**
	 * 孕期首页墨盘广告
	 */
	private boolean mEnableBlockSignAD;

	/**
	 * 视频
	 */
	private boolean mEnableVideoAD;// 视频
	/**
	 * Generated in setEnableVideoAD and null before that call. The copy constructor shares it, so
	 * a copy reports the same id.
	 */
	private String uniqueVideoId;
	/**
	 * Null until setEnableVideoAD creates it. It returns to null when releaseVideoStatus runs on a
	 * non-empty map. Callers of getVideoPlayStatusMaps must handle null.
	 */
	private TreeMap<Integer, VideoPlayStatus> mVideoPlayStatusMaps;

	/**
	 * 圈子列表插位广告
	 */
	private boolean mEnableCommunityHomeListAD;

	/**
	 * Stored together with mEnableCommunityHomeListAD in setEnableCommunityHomeListAD.
	 */
	private OnLimitCRShowListener mOnLimitCRShowListener;

	/**
	 * -1 until setCommunityRecommendPosition is called.
	 */
	private int mCommunityRecommendPosition = -1;

	/**
	 * 社区banner
	 */
	private boolean mEnableCommunityBlockBanner;
	/**
	 * Both banner containers are set together by setEnableCommunityBlockBanner, which also raises
	 * mEnableCommunityBlockBanner.
	 */
	private RelativeLayout rlCommunityBlockBigBanner;
	private RelativeLayout rlCommunityBlockMiniBanner;

	/**
	 * Invoked only through doBannerStateChange, which does nothing while this is null.
	 */
	private OnBannerStateChangeListener mOnBannerStateChangeListener;

	/**
	 * 话题列表广告
	 */
	private boolean mEnableTopicItemAD;

	/**
	 * 话题详情页头部广告
	 */
	private RelativeLayout mRlTopicDetailHeaderAD; // 话题详情页头部广告的父容器
	/**
	 * Raised only by setEnableTopicDetailHeaderAD, which also stores mRlTopicDetailHeaderAD.
	 */
	private boolean mIsEnableTopicDetailHeaderAD; // 话题详情页广告
	private boolean mIsEnableTopicDetailItemAD; // 话题详情页是否请求帖子插位广告
	private boolean mIsAllTab; // 话题详情是否是全部tab
	/**
	 * Written only by setIsVideoTopic and the copy constructor.
	 */
	private boolean mIsVideoTopic; // 是否是视频话题

	/**
	 * 资讯分库广告
	 */
	private boolean mIsEnableNewsDetailAD; // 资讯详情页广告
	/**
	 * Set in setEnableNewsDetailAD along with the container and news_source.
	 */
	private boolean mIsHadNewsRecommend; // 资讯详情页是否有推荐的资讯
	private RelativeLayout mRlNewsDetailAD; // 资讯详情页广告父控件

	/**
	 * 资讯videoDetail的头部广告
	 */
	private boolean mIsEnableNewsDetailHeaderAD; // 资讯详情的头部广告
	/**
	 * Set by setEnableNewsDetailHeaderAD, which also overwrites news_source shared with the detail
	 * ad.
	 */
	private RelativeLayout mRlNewsDetailHeaderAD; // 资讯详情的头部广告父控件

	/**
	 * Takes the placement identifiers, listeners, tag and context from the request info. Every
	 * field not assigned here keeps its declared initializer. For example, showad_flag stays -1,
	 * and all enable flags start false. Views, adapters and density stay unset until their setters
	 * run.
	 */
	public CRRequestConfig(CRBaseReqInfo info) {
		cr_id = info.getCr_id();
		ad_pos = info.getAd_pos();
		forum_id = info.getForum_id();
		topic_id = info.getTopic_id();
		news_id = info.getNews_id();
		cat_id = info.getCat_id();
		forum_category_id = info.getForum_category_id();
		city_id = info.getCity_id();
		mode = info.getMode();
		iswake = info.getIswake();
		publisher_id = info.getPublisherId();
		from_vs = info.isFromVS();
		mTag = info.getTag();
		mLocalKucunKey = info.getLocalKucunKey();
		onCRClickListener = info.getOnCRClickListener();
		onCRRemoveListener = info.getOnCRRemoveListener();
		// The field is declared further down the class. Java allows the assignment because fields
		// are visible throughout the class body.
		mAutoVideoPlayerName = info.getAutoVideoPlayerName();// 自动播放的自定义名称，只在首页 视频广告 时有用
		custom_flag = info.getCustomFlag();
		new_circle = info.isNewCircle();
		cando = info.getCando();
		mContext = info.getContext();
		// Read as a field rather than through a getter, so it must be accessible from this
		// package.
		waterfall_flow = info.waterfall_flow;
		source_type = info.getSource_type();
		news_cid = info.getNews_cid();
		foodId = info.getFoodId();
		categoryId = info.getCategoryId();
		beiyun_type = info.getBeiyunType();
		posterUid = info.getPosterUid();
	}

	/**
	 * Copies state field by field, mostly by reference. Views, adapters, the listener map, the
	 * skin list, the height table and the video map are shared with the source, not duplicated.
	 * long_tata_tail, mTotalScrollDy, mCommunityTopTabView and mEnableToolsIcon are not assigned
	 * here, so the new instance starts them at their defaults.
	 */
	public CRRequestConfig(CRRequestConfig requestConfig) {
		cr_id = requestConfig.cr_id;
		showad_flag = requestConfig.showad_flag;
		ad_pos = requestConfig.ad_pos;
		forum_id = requestConfig.forum_id;
		topic_id = requestConfig.topic_id;
		news_id = requestConfig.news_id;
		cat_id = requestConfig.cat_id;
		forum_category_id = requestConfig.forum_category_id;
		city_id = requestConfig.city_id;
		mode = requestConfig.mode;
		iswake = requestConfig.iswake;
		publisher_id = requestConfig.publisher_id;
		from_vs = requestConfig.from_vs;
		custom_flag = requestConfig.custom_flag;
		mTag = requestConfig.mTag;
		mLocalKucunKey = requestConfig.mLocalKucunKey;
		onCRClickListener = requestConfig.onCRClickListener;
		onCRRemoveListener = requestConfig.onCRRemoveListener;
		mAutoVideoPlayerName = requestConfig.mAutoVideoPlayerName;// 自动播放的自定义名称，只在首页 视频广告 时有用
		isRefereshCountDown = requestConfig.isRefereshCountDown;
		new_circle = requestConfig.new_circle;
		cando = requestConfig.cando;
		mContext = requestConfig.mContext;
		waterfall_flow = requestConfig.waterfall_flow;
		source_type = requestConfig.source_type;
		news_cid = requestConfig.news_cid;

		mActivity = requestConfig.mActivity;
		mFragment = requestConfig.mFragment;
		mLayoutInflater = requestConfig.mLayoutInflater;
		lastIds = requestConfig.lastIds;
		density = requestConfig.density;
		mIsDestoryed = requestConfig.mIsDestoryed;
		mIsShowIcon = requestConfig.mIsShowIcon;
		mStyleType = requestConfig.mStyleType;
		mIsTuiguangLeft = requestConfig.mIsTuiguangLeft;
		mNewsCid = requestConfig.mNewsCid;
		mNewsOrdinal = requestConfig.mNewsOrdinal;
		mIsVideoTab = requestConfig.mIsVideoTab;
		mFeedsListView = requestConfig.mFeedsListView;
		mFeedsAdapter = requestConfig.mFeedsAdapter;
		videoAdapter = requestConfig.videoAdapter;
		// After this line both instances write into one height table until either calls
		// setListAndAdapter or resetLvItemHeights.
		listViewItemHeights = requestConfig.listViewItemHeights;
		mRecyclerView = requestConfig.mRecyclerView;
		mRecyclerAdapter = requestConfig.mRecyclerAdapter;
		mIsNotShowImpression = requestConfig.mIsNotShowImpression;
		mIsNeedHideAd = requestConfig.mIsNeedHideAd;
		// Shared reference: a listener registered through either instance fires for both. If the
		// source was already destroyed, its map is null. The copy then starts with a null map, and
		// its registrations and dispatches do nothing.
		mOnBesideListViewScrollListener = requestConfig.mOnBesideListViewScrollListener;
		// Shared list: addSkinUpdateListener on the copy also adds to the source, and
		// setSkinUpdate on either notifies every listener.
		mWeakSkinUpdateListener = requestConfig.mWeakSkinUpdateListener;
		isNeedTopicAD = requestConfig.isNeedTopicAD;
		isAppendAD = requestConfig.isAppendAD;
		last = requestConfig.last;
		mEnableOpenScreen = requestConfig.mEnableOpenScreen;
		mOnOpenScreenListener = requestConfig.mOnOpenScreenListener;
		mOnInsertCRListener = requestConfig.mOnInsertCRListener;
		mIsEnableHomeInsert = requestConfig.mIsEnableHomeInsert;
		mIsEnableCommunityInsert = requestConfig.mIsEnableCommunityInsert;
		mIsEnableVideoTabInsert = requestConfig.mIsEnableVideoTabInsert;
		mIsEnableCommunityHomeBanner = requestConfig.mIsEnableCommunityHomeBanner;
		mBannerViewGruop = requestConfig.mBannerViewGruop;
		mOnCommunityHomeBannerListener = requestConfig.mOnCommunityHomeBannerListener;
		mBesideADViewGroup = requestConfig.mBesideADViewGroup;
		mIsEnableBesideAD = requestConfig.mIsEnableBesideAD;
		mIsEnablePregnancyHomeTop = requestConfig.mIsEnablePregnancyHomeTop;
		mIsHadTopFixItem = requestConfig.mIsHadTopFixItem;
		mNotTopicFixNum = requestConfig.mNotTopicFixNum;
		mIsEnablePregnancyHomeTopic = requestConfig.mIsEnablePregnancyHomeTopic;
		mIsShowPregnancyHomeTopicAD = requestConfig.mIsShowPregnancyHomeTopicAD;
		mIsEnablePregnancyTodaySuggestion = requestConfig.mIsEnablePregnancyTodaySuggestion;
		mIsOnlyRefreshHomeTopic = requestConfig.mIsOnlyRefreshHomeTopic;
		isOnlyRefreshTodaySuggest = requestConfig.isOnlyRefreshTodaySuggest;
		mPregday = requestConfig.mPregday;
		mBabyday = requestConfig.mBabyday;
		mEnableHomeAD = requestConfig.mEnableHomeAD;
		long_tail_topic = requestConfig.long_tail_topic;
		video_long_tail = requestConfig.video_long_tail;
		round = requestConfig.round;
		lastRecordViewPosition = requestConfig.lastRecordViewPosition;

		mEnablePWelfareAD = requestConfig.mEnablePWelfareAD;
		mOnPWelfareViewLoadListener = requestConfig.mOnPWelfareViewLoadListener;
		mEnableMotherChangeAd = requestConfig.mEnableMotherChangeAd;
		mWeek = requestConfig.mWeek;

		mEnableBlockSignAD = requestConfig.mEnableBlockSignAD;
		mEnableVideoAD = requestConfig.mEnableVideoAD;
		// Shares the status map. releaseVideoStatus clears it for both, but only nulls the
		// reference on the instance it is called on.
		mVideoPlayStatusMaps = requestConfig.mVideoPlayStatusMaps;
		uniqueVideoId = requestConfig.uniqueVideoId;

		mOnLimitCRShowListener = requestConfig.mOnLimitCRShowListener;
		mEnableCommunityHomeListAD = requestConfig.mEnableCommunityHomeListAD;
		mCommunityRecommendPosition = requestConfig.mCommunityRecommendPosition;

		mEnableCommunityBlockBanner = requestConfig.mEnableCommunityBlockBanner;
		rlCommunityBlockBigBanner = requestConfig.rlCommunityBlockBigBanner;
		rlCommunityBlockMiniBanner = requestConfig.rlCommunityBlockMiniBanner;

		mOnBannerStateChangeListener = requestConfig.mOnBannerStateChangeListener;

		mEnableTopicItemAD = requestConfig.mEnableTopicItemAD;

		mRlTopicDetailHeaderAD = requestConfig.mRlTopicDetailHeaderAD;
		mIsEnableTopicDetailHeaderAD = requestConfig.mIsEnableTopicDetailHeaderAD;
		mIsEnableTopicDetailItemAD = requestConfig.mIsEnableTopicDetailItemAD;
		mIsAllTab = requestConfig.mIsAllTab;
		mIsVideoTopic = requestConfig.mIsVideoTopic;

		mIsEnableNewsDetailAD = requestConfig.mIsEnableNewsDetailAD;
		mIsHadNewsRecommend = requestConfig.mIsHadNewsRecommend;
		mRlNewsDetailAD = requestConfig.mRlNewsDetailAD;
		news_source = requestConfig.news_source;

		mIsEnableNewsDetailHeaderAD = requestConfig.mIsEnableNewsDetailHeaderAD;
		mRlNewsDetailHeaderAD = requestConfig.mRlNewsDetailHeaderAD;
		search_keyword = requestConfig.search_keyword;
		
		mNeedAutoStatistics = requestConfig.mNeedAutoStatistics;

		foodId = requestConfig.foodId;
		categoryId = requestConfig.categoryId;
		beiyun_type = requestConfig.beiyun_type;
		
		isAttach = requestConfig.isAttach;
		posterUid = requestConfig.posterUid;
	}


	/**
	 * Unwraps the placement to its numeric value. It throws NullPointerException if cr_id was
	 * never set.
	 */
	public int getCr_id() {
		return cr_id.value();
	}
	
	/**
	 * Returns the enum-like object itself, for comparisons such as those in canPlayVideo.
	 */
	public CR_ID getCrID(){
		return cr_id;
	}

	public CR_ID getAd_pos() {
		return ad_pos;
	}

	/**
	 * Replaces only the ad position. cr_id stays as given by the constructor or setCr_id.
	 */
	public void setAd_pos(CR_ID aD_pos) {
		ad_pos = aD_pos;
	}

	public int getTopic_id() {
		return topic_id;
	}

	// 自动播放的自定义名称，只在首页 视频广告 时有用

	private String mAutoVideoPlayerName;

	/**
	 * Set from the request info or copied from another config. setAutoVideoPlayerName can replace
	 * it afterwards.
	 */
	public String getAutoVideoPlayerName() {
		return mAutoVideoPlayerName;
	}

	public void setAutoVideoPlayerName(String mAutoVideoPlayerName) {
		this.mAutoVideoPlayerName = mAutoVideoPlayerName;
	}

	public int getNews_id() {
		return news_id;
	}

	public int getCat_id() {
		return cat_id;
	}

	public int getForum_id() {
		return forum_id;
	}

	public int getForum_category_id() {
		return forum_category_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public int getIswake() {
		return iswake;
	}

	public int getPublisherId() {
		return publisher_id;
	}

	public boolean isFromVS() {
		return from_vs;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * The value passed in through the request info, returned unchanged.
	 */
	public int getLocalKucunKey() {
		return mLocalKucunKey;
	}

	public Object getTag() {
		return mTag;
	}

	public Fragment getFragment() {
		return mFragment;
	}

	public OnCRClickListener getOnCRClickListener() {
		return onCRClickListener;
	}

	public boolean isRefereshCountDown() {
		return isRefereshCountDown;
	}

	public void setRefereshCountDown(boolean isRefereshCountDown) {
		this.isRefereshCountDown = isRefereshCountDown;
	}

	public OnCRRemoveListener getOnCRRemoveListener() {
		return onCRRemoveListener;
	}

	public String getCustomFlag() {
		return custom_flag;
	}

	/**
	 * 自定义标记中是否含有首页新版快投标记
	 */
	public boolean isYbb4HomeNew() {
		// Guards against null and empty flags before contains, which would throw on null.
		if (TextUtils.isEmpty(custom_flag))
			return false;
		// Substring test: a flag such as "a,ybb4_yphome_new,b" also matches, not just the exact
		// marker.
		return custom_flag.contains("ybb4_yphome_new");
	}

	/**
	 * Same guard-then-substring pattern as isYbb4HomeNew. Any flag containing the marker anywhere
	 * returns true.
	 */
	public boolean isHomeNewNews() {
		if (TextUtils.isEmpty(custom_flag))
			return false;
		return custom_flag.contains("homefeed_ads_toB");
	}

	/**
	 * Follows the same null/empty guard and substring match, with a different marker.
	 */
	public boolean isLaMaNewNews() {
		if (TextUtils.isEmpty(custom_flag))
			return false;
		return custom_flag.contains("lamafeed_ads_toB");
	}

	public void setCustom_flag(String custom_flag) {
		this.custom_flag = custom_flag;
	}

	public boolean isNewCircle() {
		return new_circle;
	}

	
	public int getFoodId() {
		return foodId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getCando() {
		return cando;
	}

	public void setCando(String cando) {
		this.cando = cando;
	}

	public int getSource_type() {
		return source_type;
	}

	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}

	public int getNews_cid() {
		return news_cid;
	}

	public void setNews_cid(int news_cid) {
		this.news_cid = news_cid;
	}

	public int getBeiyunType() {
		return beiyun_type;
	}

	public long getPosterUid() {
		return posterUid;
	}

	/**
	 * Activity and inflater are set together. getActivity and getLayoutInflater return null until
	 * this is called.
	 */
	public void setLayoutInflater(Activity aActivity, LayoutInflater aLayoutInflater) {
		mActivity = aActivity;
		mLayoutInflater = aLayoutInflater;
	}

	/**
	 * getFragment returns null until this is called.
	 */
	public void bindFragment(Fragment aFragment) {
		mFragment = aFragment;
	}

	public LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public String getLastIds() {
		return lastIds;
	}

	/**
	 * Overwrites the previous value entirely. Callers append ids themselves if they need
	 * accumulation.
	 */
	public void setLastIds(String lastIds) {
		this.lastIds = lastIds;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float aDensity) {
		density = aDensity;
	}

	public boolean isDestoryed() {
		return mIsDestoryed;
	}

	/**
	 * Destroying drops this object's reference to the scroll-listener map before the flag is set,
	 * leaving the shared map intact for other configs. After that,
	 * register, remove, contains and dispatch all become no-ops, and setting the flag back to
	 * false does not restore the map.
	 */
	public void setIsDestoryed(boolean isDestoryed) {
		if (isDestoryed && mOnBesideListViewScrollListener != null) {
			mOnBesideListViewScrollListener = null; // 说明广告回调已关闭
		}
		// The flag is stored after the map reference is dropped. The dispatch and registration
		// methods check only the map, not this flag.
		mIsDestoryed = isDestoryed;
	}

	public boolean isShowIcon() {
		return mIsShowIcon;
	}

	public void setIsShowIcon(boolean mIsShowIcon) {
		this.mIsShowIcon = mIsShowIcon;
	}

	/**
	 * @param aStyleType
	 *            1-4的值
	 * @param aIsShowIcon
	 *            是否显示icon
	 * @param aIsTuiguangLeft
	 *            是否推广在左边
	 */
	public void setHomeAdStyle(int aStyleType, boolean aIsShowIcon, boolean aIsTuiguangLeft) {
		// Writes mIsShowIcon as well, so whichever of this and setIsShowIcon runs last decides the
		// icon setting.
		mStyleType = aStyleType;
		mIsShowIcon = aIsShowIcon;
		mIsTuiguangLeft = aIsTuiguangLeft;
	}

	public int getStyleType() {
		return mStyleType;
	}

	public void setStyleType(int aStyleType) {
		mStyleType = aStyleType;
	}

	public boolean isTuiguangLeft() {
		return mIsTuiguangLeft;
	}

	/**
	 * aIsVideoTab decides whether getFeedsAdapter returns the raw adapter or the VideoTabAdapter
	 * wrapper.
	 */
	public void setNewsTabInfo(int aNewsCid, int aNewsOrdinal, boolean aIsVideoTab) {
		mNewsCid = aNewsCid;
		mNewsOrdinal = aNewsOrdinal;
		mIsVideoTab = aIsVideoTab;
	}

	public int getNewsCid() {
		return mNewsCid;
	}

	public int getNewsOrdinal() {
		return mNewsOrdinal;
	}

	public boolean isVideoTab() {
		return mIsVideoTab;
	}

	/**
	 * Binding a ListView makes getScrollY use it ahead of any RecyclerView.
	 */
	public void setListAndAdapter(ListView feedsListView, BaseAdapter feedsAdapter) {
		this.mFeedsListView = feedsListView;
		this.mFeedsAdapter = feedsAdapter;
		// A fresh table keeps heights measured on a previous list from being added to this one's
		// offset. videoAdapter is not cleared here.
		listViewItemHeights = new Hashtable<Integer, Integer>();
	}

	public ListView getFeedsListView() {
		return mFeedsListView;
	}

	/**
	 * 获取滚动距离
	 * 
	 * @param lvMain
	 * @return 顶部Y滚动距离
	 */
	public int getPregnancyScrollY(ListView lvMain) {
		// 顶部Y滚动距离
		return getLvScrollY(lvMain);
	}

	/**
	 * Drops all recorded heights. getScrollY then counts only the current first row's offset until
	 * rows above are measured again.
	 */
	public void resetLvItemHeights() {
		listViewItemHeights = new Hashtable<Integer, Integer>();
	}

	/**
	 * Offset = the part of the first visible child scrolled above the top, plus the cached heights
	 * of all earlier positions. Example: cached heights 100 and 120 for positions 0 and 1, and
	 * position 2 first visible with top -30, give 30 + 100 + 120 = 250. Positions never seen as
	 * the first child add nothing, so the value grows as rows are measured.
	 */
	private int getLvScrollY(ListView lvMain) {
		if (lvMain == null)
			return 0;
		int top = 0;
		// 顶部Y滚动距离
		if (listViewItemHeights != null) {
			// With no children laid out, there is nothing to measure, and the method returns 0.
			View c = lvMain.getChildAt(0); // 第一个可见的view
			if (c != null)
				top = -c.getTop();
			else
				return 0;

			// Includes header views, since ListView counts them as positions.
			int firstVisibleItem = lvMain.getFirstVisiblePosition(); 

			// Records or refreshes the current first row's height. This is the only place heights
			// enter the table for the ListView path.
			listViewItemHeights.put(firstVisibleItem, c.getHeight());

			// Missing entries are skipped rather than estimated. Skipping rows, for example with a
			// fast fling, leaves gaps that reduce the result.
			for (int i = 0; i < firstVisibleItem; i++) {
				if (listViewItemHeights.get(i) != null) // 加载过的，规划好了每个Item的高度
				{
					top += listViewItemHeights.get(i);
				}
			}
		}

		return top;
	}

	/**
	 * For video tabs, wraps mFeedsAdapter in a VideoTabAdapter on the first call and reuses that
	 * wrapper afterwards. Otherwise it returns the feeds adapter as bound.
	 */
	public BaseAdapter getFeedsAdapter() {
		if (isVideoTab()) {
			if (videoAdapter == null) {
				videoAdapter = new VideoTabAdapter(mFeedsAdapter);
			}
			return videoAdapter;
		}
		return mFeedsAdapter;
	}

	/**
	 * Supplied from outside through setTotalScrollDy. getScrollY returns its negation for
	 * staggered-grid RecyclerViews.
	 */
	private int mTotalScrollDy;

	/**
	 * Chooses a strategy by what is bound. A ListView uses getLvScrollY. A RecyclerView with a
	 * LinearLayoutManager (GridLayoutManager included, as a subclass) uses the same height cache.
	 * A StaggeredGridLayoutManager returns -mTotalScrollDy. Any other layout manager gives only
	 * the first child's offset. With nothing bound, the result is 0.
	 */
	public int getScrollY() {
		int scrollY = 0;
		try {
			ListView lvFeed = getFeedsListView();
			if (lvFeed != null)
				scrollY = getLvScrollY(lvFeed); // 顶部Y滚动距离
			else if (getRecyclerView() != null) {
				// An empty RecyclerView has no child 0, so c.getTop() throws NullPointerException.
				// The catch below turns that into 0.
				View c = getRecyclerView().getChildAt(0); // 第一个可见的view
				scrollY = -c.getTop();
				RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager lLayoutManager = (LinearLayoutManager) layoutManager;
					int firstVisibleItem = lLayoutManager.findFirstVisibleItemPosition(); // 获取第一个可见view的位置,线性管理器专用
					// Writes into the same table as the ListView path. setRecyclerAndAdapter does
					// not reset it, so call resetLvItemHeights when the content changes.
					listViewItemHeights.put(firstVisibleItem, c.getHeight());
					for (int i = 0; i < firstVisibleItem; i++) {
						if (listViewItemHeights.get(i) != null) // 加载过的，规划好了每个Item的高度
						{
							scrollY += listViewItemHeights.get(i);
						}
					}
				} else if (layoutManager instanceof StaggeredGridLayoutManager) {
					// Example: after setTotalScrollDy(-500) this returns 500. The value is
					// whatever the caller last stored, not measured here.
					return -mTotalScrollDy;
				}
			}
			return scrollY;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	private RecyclerView.Adapter mRecyclerAdapter;

	/**
	 * Has no effect on getScrollY while a ListView is also bound, because the ListView is checked
	 * first.
	 */
	public void setRecyclerAndAdapter(RecyclerView mRecyclerView, RecyclerView.Adapter mRecyclerAdapter) {
		this.mRecyclerView = mRecyclerView;
		this.mRecyclerAdapter = mRecyclerAdapter;
	}

	public RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	public RecyclerView.Adapter getRecyclerAdapter() {
		return mRecyclerAdapter;
	}

	private boolean mIsNotShowImpression;

	public boolean ismIsNotShowImpression() {
		return mIsNotShowImpression;
	}

	public void setmIsNotShowImpression(boolean mIsNotShowImpression) {
		this.mIsNotShowImpression = mIsNotShowImpression;
	}

	public boolean isNeedHideAd() {
		return mIsNeedHideAd;
	}

	/**
	 * Read by isNeedHideAd above. Java allows the getter to appear before the field.
	 */
	private boolean mIsNeedHideAd; // 孕期生成封面，隐藏widget

	public void setIsNeedHideAd(boolean mIsNeedHideAd) {
		this.mIsNeedHideAd = mIsNeedHideAd;
	}

	/**
	 * ListView的滚动状态，分发给已注册的滚动监听
	 * @param aMSGType
	 * 1：开始滚动，2：滚动结束，3：滚动中
	 */
	public void setListViewStatus(int aMSGType) {
		// A null map means destroyed, and nothing is dispatched. Codes other than 1, 2 and 3 are
		// ignored.
		if (null != mOnBesideListViewScrollListener) {
			if (aMSGType == 1) {
				onScrollStart();
			} else if (aMSGType == 2) {
				onScrollFinish();
			} 
			if (aMSGType == 3) {
				onScrolling();
			}
		}
	}

	/**
	 * Calls every registered listener in ascending key order. The map's iterator is weakly
	 * consistent, so registering or removing during dispatch does not throw.
	 */
	public void onScrollStart() {
		if (null == mOnBesideListViewScrollListener) {
			return;
		}
		for (Map.Entry<Object, Object> entry : mOnBesideListViewScrollListener.entrySet()) {
			((OnListViewStatusListener) entry.getValue()).onScrollStart();
		}
	}

	/**
	 * Same guard and iteration as onScrollStart, but calls onScrollFinish.
	 */
	public void onScrollFinish() {
		if (null == mOnBesideListViewScrollListener) {
			return;
		}
		for (Map.Entry<Object, Object> entry : mOnBesideListViewScrollListener.entrySet()) {
			((OnListViewStatusListener) entry.getValue()).onScrollFinish();
		}
	}
	
	/**
	 * Runs on every scroll tick when driven by code 3, so listeners should return quickly.
	 */
	public void onScrolling() {
		if (null == mOnBesideListViewScrollListener) {
			return;
		}
		for (Map.Entry<Object, Object> entry : mOnBesideListViewScrollListener.entrySet()) {
			((OnListViewStatusListener) entry.getValue()).onScrolling();
		}
	}

	/**
	 * feedsList滚动的处理
	 * 
	 * @param aPosition
	 *            广告类型
	 * @param aListListener
	 *            feedsList滚动的回调
	 */
	public synchronized void setListViewStatusListener(int aPosition, OnListViewStatusListener aListListener) {
		// A second registration under the same position replaces the first. ConcurrentSkipListMap
		// rejects null values, so passing a null listener throws NullPointerException.
		if (null != mOnBesideListViewScrollListener) {
			mOnBesideListViewScrollListener.put(aPosition, aListListener);
		}
	}

	/**
	 * feedsList移除滚动的回调
	 * 
	 * @param aPosition
	 *            广告类型
	 *            
	 */
	public synchronized void removeListViewStatusListener(int aPosition) {
		// Removing an absent key is already harmless, so the containsKey check only avoids the
		// remove call.
		if ( null != mOnBesideListViewScrollListener && mOnBesideListViewScrollListener.containsKey(aPosition) ) {
			mOnBesideListViewScrollListener.remove(aPosition);
		}
	}

	/**
	 * Returns false after destroy, even for positions registered earlier.
	 */
	public synchronized boolean containsListener(int aPosition) {
		if (null != mOnBesideListViewScrollListener) {
			return mOnBesideListViewScrollListener.containsKey(aPosition);
		}
		return false;
	}

	private List<OnSkinUpdateListener> getOnSkinUpdateListener() {
		return mWeakSkinUpdateListener;
	}

	/**
	 * Notifies each listener in insertion order and skips null entries. A listener that adds to
	 * this list from inside update() makes the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	public void setSkinUpdate() {
		if (getOnSkinUpdateListener() != null) {
			for (OnSkinUpdateListener listener : mWeakSkinUpdateListener) {
				if (null != listener) {
					listener.update();
				}
			}
		}
	}

	/**
	 * 添加皮肤变化的监听
	 * 
	 * @param aListener
	 */
	public void addSkinUpdateListener(OnSkinUpdateListener aListener) {
		// No duplicate check: adding the same listener twice makes setSkinUpdate call it twice.
		if (null != mWeakSkinUpdateListener) {
			mWeakSkinUpdateListener.add(aListener);
		}
	}

	public boolean isNeedTopicAD() {
		return isNeedTopicAD;
	}

	public void setNeedTopicAD(boolean isNeedTopicAD) {
		this.isNeedTopicAD = isNeedTopicAD;
	}

	public boolean isAppendAD() {
		return isAppendAD;
	}

	/**
	 * Both values are replaced together, so passing null for last clears any earlier cursor.
	 */
	public void setAppendAD(boolean isAppendAD, String last) {
		this.isAppendAD = isAppendAD;
		this.last = last;
	}

	public String getLast() {
		return last;
	}

	/**
	 * One-way switch: no method in this class sets mEnableOpenScreen back to false.
	 */
	public void setEnableOpenScreenAD() {
		mEnableOpenScreen = true;
	}

	public void setOnOpenScreenListener(OnOpenScreenListener aOnOpenScreenListener) {
		mOnOpenScreenListener = aOnOpenScreenListener;
	}

	public boolean isEnableOpenScreen() {
		return mEnableOpenScreen;
	}

	public OnOpenScreenListener getOnOpenScreenListener() {
		return mOnOpenScreenListener;
	}

	public OnInsertCRListener getOnInsertCRListener() {
		return mOnInsertCRListener;
	}

	public void setOnInsertCRListener(OnInsertCRListener aOnInsertCRListener) {
		mOnInsertCRListener = aOnInsertCRListener;
	}

	public boolean isEnableHomeInsert() {
		return mIsEnableHomeInsert;
	}

	/**
	 * Only raises the flag. No method here lowers it again.
	 */
	public void setIsEnableHomeInsert() {
		mIsEnableHomeInsert = true;
	}

	public boolean isEnableCommunityInsert() {
		return mIsEnableCommunityInsert;
	}

	/**
	 * Same one-way switch as the home insert flag.
	 */
	public void setIsEnableCommunityInsert() {
		mIsEnableCommunityInsert = true;
	}

	public void setIsVideoTab(boolean mIsVideoTab) {
		this.mIsVideoTab = mIsVideoTab;
	}

	public boolean isEnableVideoTabInsert() {
		return mIsEnableVideoTabInsert;
	}

	public void setEnableVideoTabInsert(boolean mIsEnableVideoTabInsert) {
		this.mIsEnableVideoTabInsert = mIsEnableVideoTabInsert;
	}

	/**
	 * Raises the banner flag and stores the container and callback in one step, so
	 * isEnableCommunityHomeBanner implies the container was supplied, even if null.
	 */
	public void setEnableCommunityHomeBanner(RelativeLayout aBannerViewGruop,
			OnCommunityHomeBannerListener aOnCommunityHomeBannerListener) {
		mIsEnableCommunityHomeBanner = true;
		mBannerViewGruop = aBannerViewGruop;
		mOnCommunityHomeBannerListener = aOnCommunityHomeBannerListener;
	}

	public OnCommunityHomeBannerListener getOnCommunityHomeBannerListener() {
		return mOnCommunityHomeBannerListener;
	}

	public RelativeLayout getBannerViewGruop() {
		return mBannerViewGruop;
	}

	public boolean isEnableCommunityHomeBanner() {
		return mIsEnableCommunityHomeBanner;
	}

	/**
	 * aVGroup : 头像下的广告组件容器
	 */
	public void setEnableBesideAD(RelativeLayout aVGroup) {
		// Enables the beside ad and replaces the container. A later setDisableBesideAD leaves this
		// container stored.
		mIsEnableBesideAD = true;
		mBesideADViewGroup = aVGroup;
	}

	public void setDisableBesideAD() {
		mIsEnableBesideAD = false;
	}

	public RelativeLayout getBesideADViewGroup() {
		return mBesideADViewGroup;
	}

	public boolean isEnableBesideAD() {
		return mIsEnableBesideAD;
	}
	
	public boolean isOnlyRefreshTodaySuggest() {
		return isOnlyRefreshTodaySuggest;
	}

	public void setOnlyRefreshTodaySuggest(boolean isOnlyRefreshTodaySuggest) {
		this.isOnlyRefreshTodaySuggest = isOnlyRefreshTodaySuggest;
	}

	/**
	 * 设置孕期首页配置项
	 * @param aIsHadTopFixItem
	 * @param aNotTopicFixNum
	 * @param aIsEnablePregnancyHomeTopic
	 */
	public void setEnablePregnancyHomeTop(boolean aIsHadTopFixItem, int aNotTopicFixNum,
			boolean aIsEnablePregnancyHomeTopic) {
		// Sets the top flag and overwrites both fix-item settings and the topic-area flag in one
		// call.
		mIsEnablePregnancyHomeTop = true;
		mIsHadTopFixItem = aIsHadTopFixItem;
		mNotTopicFixNum = aNotTopicFixNum;
		mIsEnablePregnancyHomeTopic = aIsEnablePregnancyHomeTopic;
	}
	
	public boolean isOnlyRefreshHomeTopic() {
		return mIsOnlyRefreshHomeTopic;
	}

	public void setIsOnlyRefreshHomeTopic(boolean mIsOnlyRefreshHomeTopic) {
		this.mIsOnlyRefreshHomeTopic = mIsOnlyRefreshHomeTopic;
	}

	/**
	 * Raises only the top flag. mIsHadTopFixItem, mNotTopicFixNum and the topic-area flag keep
	 * their current values.
	 */
	public void enablePregnancyHomeTop() {
		mIsEnablePregnancyHomeTop = true;
	}

	public boolean isEnablePregnancyHomeTop() {
		return mIsEnablePregnancyHomeTop;
	}

	public boolean isHadTopFixItem() {
		return mIsHadTopFixItem;
	}

	/**
	 * Changes the count without touching mIsEnablePregnancyHomeTop.
	 */
	public void setNotTopicFixNum(int aNotTopicFixNum) {
		mNotTopicFixNum = aNotTopicFixNum;
	}

	public boolean isEnablePregnancyHomeTopic() {
		return mIsEnablePregnancyHomeTopic;
	}

	public boolean isShowPregnancyHomeTopicAD() {
		return mIsShowPregnancyHomeTopicAD;
	}

	public void setIsShowPregnancyHomeTopicAD(boolean mIsShowPregnancyHomeTopicAD) {
		this.mIsShowPregnancyHomeTopicAD = mIsShowPregnancyHomeTopicAD;
	}

	public boolean isEnablePregnancyTodaySuggestion() {
		return mIsEnablePregnancyTodaySuggestion;
	}

	public void setIsEnablePregnancyTodaySuggestion(boolean mIsEnablePregnancyTodaySuggestion) {
		this.mIsEnablePregnancyTodaySuggestion = mIsEnablePregnancyTodaySuggestion;
	}

	public int getNotTopicFixNum() {
		return mNotTopicFixNum;
	}

	public int getBabyday() {
		return mBabyday;
	}

	public void setBabyday(int mBabyday) {
		this.mBabyday = mBabyday;
	}

	public int getPregday() {
		return mPregday;
	}

	public void setPregday(int mPregday) {
		this.mPregday = mPregday;
	}

	/**
	 * One-way switch for mEnableHomeAD, like the open-screen flag.
	 */
	public void setEnableHomeAD() {
		mEnableHomeAD = true;
	}

	public boolean isEnableHomeAD() {
		return mEnableHomeAD;
	}

	public int getLong_tail_topic() {
		return long_tail_topic;
	}

	public void setLong_tail_topic(int long_tail_topic) {
		this.long_tail_topic = long_tail_topic;
	}

	public int getVideo_long_tail() {
		return video_long_tail;
	}

	public void setVideo_long_tail(int video_long_tail) {
		this.video_long_tail = video_long_tail;
	}

	public int getLong_tata_tail() {
		return long_tata_tail;
	}

	public void setLong_tata_tail(int long_tata_tail) {
		this.long_tata_tail = long_tata_tail;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getLastRecordViewPosition() {
		return lastRecordViewPosition;
	}

	public void setLastRecordViewPosition(int lastRecordViewPosition) {
		this.lastRecordViewPosition = lastRecordViewPosition;
	}

	/**
	 * Raises the flag and stores the callback together. A null callback still enables the feature.
	 */
	public void setEnablePWelfareAD(OnPWelfareViewLoadListener aOnPWelfareViewLoadListener) {
		mEnablePWelfareAD = true;
		mOnPWelfareViewLoadListener = aOnPWelfareViewLoadListener;
	}

	public OnPWelfareViewLoadListener getOnPWelfareViewLoadListener() {
		return mOnPWelfareViewLoadListener;
	}

	public boolean isEnablePWelfareAD() {
		return mEnablePWelfareAD;
	}

	/**
	 * The week is stored only through this call, so the flag and mWeek always change together
	 * here.
	 */
	public void setEnableMotherChangeAd(int aWeek) {
		mEnableMotherChangeAd = true;
		mWeek = aWeek;
	}

	public boolean isEnableMotherChangeAd() {
		return mEnableMotherChangeAd;
	}

	public int getWeek() {
		return mWeek;
	}

	/**
	 * One-way switch: mEnableBlockSignAD is never cleared in this class.
	 */
	public void setEnableBlockSignAD() {
		mEnableBlockSignAD = true;
	}

	public boolean isEnableBlockSignAD() {
		return mEnableBlockSignAD;
	}

	/**
	 * Each call replaces the status map with an empty one, discarding earlier statuses, and
	 * generates a new id.
	 */
	public void setEnableVideoAD() {
		mEnableVideoAD = true;
		mVideoPlayStatusMaps = new TreeMap<Integer, VideoPlayStatus>();
		// The id joins the runtime class name, the current time in milliseconds and a random
		// double, for example "CRRequestConfig_<millis>_0.73…". Repeated calls produce different
		// ids.
		uniqueVideoId = getClass().getSimpleName() + "_" + System.currentTimeMillis() + "_" + Math.random();
	}

	public boolean isEnableVideoAD() {
		return mEnableVideoAD;
	}

	public TreeMap<Integer, VideoPlayStatus> getVideoPlayStatusMaps() {
		return mVideoPlayStatusMaps;
	}

	public String getUniqueVideoId() {
		return uniqueVideoId;
	}

	/**
	 * Acts only on a non-empty map. An empty map is left in place and non-null, while a map with
	 * entries is cleared and then dropped.
	 */
	public void releaseVideoStatus() {
		if (null != mVideoPlayStatusMaps && mVideoPlayStatusMaps.size() > 0) {
			mVideoPlayStatusMaps.clear();
			mVideoPlayStatusMaps = null;
		}
	}

	/**
	 * Stores the enable state and the show-limit callback together. Passing false keeps a new
	 * callback but disables the list ad.
	 */
	public void setEnableCommunityHomeListAD(boolean aEnableCommunityHomeListAD, OnLimitCRShowListener aOnLimitCRShowListener) {
		mEnableCommunityHomeListAD = aEnableCommunityHomeListAD;
		mOnLimitCRShowListener = aOnLimitCRShowListener;
	}

	public OnLimitCRShowListener getOnLimitCRShowListener() {
		return mOnLimitCRShowListener;
	}

	public boolean isEnableCommunityHomeListAD() {
		return mEnableCommunityHomeListAD;
	}

	public int getCommunityRecommendPosition() {
		return mCommunityRecommendPosition;
	}

	public void setCommunityRecommendPosition(int aCommunityRecommendPosition) {
		mCommunityRecommendPosition = aCommunityRecommendPosition;
	}

	public void setEnableCommunityBlockBanner(RelativeLayout aRlCommunityBlockBigBanner, RelativeLayout aRlCommunityBlockMiniBanner) {
		mEnableCommunityBlockBanner = true;
		rlCommunityBlockBigBanner = aRlCommunityBlockBigBanner;
		rlCommunityBlockMiniBanner = aRlCommunityBlockMiniBanner;
	}

	public boolean isEnableCommunityBlockBanner() {
		return mEnableCommunityBlockBanner;
	}

	public RelativeLayout getRlCommunityBlockBigBanner() {
		return rlCommunityBlockBigBanner;
	}

	public RelativeLayout getRlCommunityBlockMiniBanner() {
		return rlCommunityBlockMiniBanner;
	}

	public void setOnBannerStateChangeListener(OnBannerStateChangeListener aOnBannerStateChangeListener) {
		mOnBannerStateChangeListener = aOnBannerStateChangeListener;
	}

	/**
	 * Forwards aIsShow unchanged. It does nothing while no listener is set.
	 */
	public void doBannerStateChange(boolean aIsShow) {
		if (null != mOnBannerStateChangeListener) {
			mOnBannerStateChangeListener.onBannerStateChange(aIsShow);
		}
	}

	public boolean isEnableTopicItemAD() {
		return mEnableTopicItemAD;
	}

	/**
	 * Only the first argument is stored. mIsVideoTopic changes only through setIsVideoTopic.
	 */
	public void setEnableTopicItemAD(boolean aEnableTopicItemAD, boolean aIsVideoTopic) {
		mEnableTopicItemAD = aEnableTopicItemAD;
	}

	/**
	 * Raises the header flag and stores its container in one call.
	 */
	public void setEnableTopicDetailHeaderAD(RelativeLayout aRlTopicDetailHeaderAD) {
		mIsEnableTopicDetailHeaderAD = true;
		mRlTopicDetailHeaderAD = aRlTopicDetailHeaderAD;
	}

	/**
	 * Raises the item flag and records whether the current tab is the all tab.
	 */
	public void setEnableTopicDetailItemAD(boolean aIsAllTab) {
		mIsEnableTopicDetailItemAD = true;
		mIsAllTab = aIsAllTab;
	}

	public RelativeLayout getRlTopicDetailHeaderAD() {
		return mRlTopicDetailHeaderAD;
	}

	public boolean isEnableTopicDetailHeaderAD() {
		return mIsEnableTopicDetailHeaderAD;
	}

	public boolean isEnableTopicDetailItemAD() {
		return mIsEnableTopicDetailItemAD;
	}

	public boolean isAllTab() {
		return mIsAllTab;
	}

	public boolean isVideoTopic() {
		return mIsVideoTopic;
	}

	public void setIsVideoTopic(boolean mIsVideoTopic) {
		this.mIsVideoTopic = mIsVideoTopic;
	}

	/**
	 * 是否启用广告位监控工具
	 *
	 * @param mEnableToolsIcon
	 */
	public void setEnableToolsIcon(boolean mEnableToolsIcon) {
		// Stored only. This class exposes no getter for it.
		this.mEnableToolsIcon = mEnableToolsIcon;
	}

	private boolean mEnableToolsIcon;

	/**
	 * Also writes news_source. setEnableNewsDetailHeaderAD writes the same field, so the later of
	 * the two calls decides getNews_source.
	 */
	public void setEnableNewsDetailAD(RelativeLayout aRlNewsDetailAD, int aNewsSource, boolean aIsHadNewsRecommend) {
		mIsEnableNewsDetailAD = true;
		mRlNewsDetailAD = aRlNewsDetailAD;
		news_source = aNewsSource;
		mIsHadNewsRecommend = aIsHadNewsRecommend;
	}

	public boolean isEnableNewsDetailAD() {
		return mIsEnableNewsDetailAD;
	}

	public RelativeLayout getRlNewsDetailAD() {
		return mRlNewsDetailAD;
	}

	public int getNews_source() {
		return news_source;
	}

	public boolean isHadNewsRecommend() {
		return mIsHadNewsRecommend;
	}

	/**
	 * Overwrites news_source that setEnableNewsDetailAD may have set.
	 */
	public void setEnableNewsDetailHeaderAD(RelativeLayout aRlNewsDetailHeaderAD, int aNewsSource) {
		mIsEnableNewsDetailHeaderAD = true;
		mRlNewsDetailHeaderAD = aRlNewsDetailHeaderAD;
		news_source = aNewsSource;
	}

	public boolean isEnableNewsDetailHeaderAD() {
		return mIsEnableNewsDetailHeaderAD;
	}

	public RelativeLayout getRlNewsDetailHeaderAD() {
		return mRlNewsDetailHeaderAD;
	}

	public void setSearchKeyword(String search_keyword) {
		this.search_keyword = search_keyword;
	}

	public String getSearchKeyword() {
		return search_keyword;
	}

	/**
	 * @param aNeedPending 是否需要自动统计
	 */
	public void setAutoNeedStatistics(boolean aNeedPending){
		// Defaults to true in the field initializer, so callers need this only to turn automatic
		// statistics off.
		mNeedAutoStatistics = aNeedPending;
	}

	/**
	 * getScrollY negates this value for staggered-grid layouts, so the sign stored here is
	 * reversed in its result.
	 */
	public void setTotalScrollDy(int aTotalScrollDy) {
		mTotalScrollDy = aTotalScrollDy;
	}

	public int getTotalScrollDy() {
		return mTotalScrollDy;
	}


	/**
	 * Stored and returned as given. The copy constructor does not carry it over.
	 */
	public void setCommunityTopTabView(ViewGroup aCommunityTopTabView) {
		this.mCommunityTopTabView = aCommunityTopTabView;
	}

	private ViewGroup mCommunityTopTabView;

	public ViewGroup getCommunityTopTabView() {
		return mCommunityTopTabView;
	}


	public boolean isNeedAutoStatistics() {
		return mNeedAutoStatistics;
	}


	/**
	 *
	 * @return 是否来自瀑布流
	 */
	public boolean isWaterfallFlow() {
		// Only the exact value 1 counts. 0, 2 or any other number returns false.
		return waterfall_flow == 1;
	}

	/**
	 * Replaces the placement that getCr_id and canPlayVideo read. Passing null makes both throw.
	 */
	public void setCr_id(CR_ID cr_id) {
		this.cr_id = cr_id;
	}

	/**
	 * 是否可自动播放视频
	 * 社区首页、版块首页的广告，有scheme_uri的不能自动播放
	 * 其他广告位的广告，可以自动播放
	 */
	public boolean canPlayVideo(CRModel model){
		// A null model can never autoplay.
		if (model == null){
			return false;
		}
		if (cr_id.value() == CR_ID.COMUNITY_HOME.value() || cr_id.value() == CR_ID.BLOCK_HOME.value()) {
			if (TextUtils.isEmpty(model.scheme_uri)) {
				return true;
			}
		}else { // 社区以外的广告位一律可以播放视频
			return true;
		}
		return false;
	}

	public boolean isAttach() {
		return isAttach;
	}

	/**
	 * Plain flag, with no effect on any other method here. The copy constructor carries it over.
	 */
	public void setAttach(boolean isAttach) {
		this.isAttach = isAttach;
	}
}
