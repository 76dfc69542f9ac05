/*
 * Backs the home screen RecyclerView, where each dataList entry is one module and its first item's
 * getDataType() serves as both the view type and the key of the bind switch. onCreateViewHolder
 * picks a layout by type, and onBindViewHolder builds that module's list adapter, title, 'more'
 * row and click listeners into a HomeViewHolder, storing the module adapter in typeAdapters so the
 * next bind of the type or releaseTypeAdapters can unregister it. The update methods find a
 * module's list through getModuleData and edit it in place, without notifying the RecyclerView. Ad
 * settings and cached ad lists live here and are handed to each module adapter at bind, while the
 * horizontal education and story module records scroll exposure in visibleByPosition and
 * hasReportedScroll.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.adapter.DataFeedsAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.media.HomeDataMusicEduDO;
import com.oblatia.pregnancy.data.HomeDataPhotoDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.HomeExpertClassroomDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.data.YbbHomeMediaData;
import com.oblatia.pregnancy.event.VoteEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteAdapter;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteFooterView;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanListAdapter;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatListAdapter;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoAdapter;
import com.oblatia.pregnancy.plugin.ui.widget.AutoScrollViewPager;
import com.oblatia.pregnancy.plugin.ui.widget.MusicPanel;
import com.oblatia.pregnancy.plugin.ui.widget.StoryPanel;
import com.oblatia.pregnancy.plugin.ui.widget.VisiableView;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页RecyclerView，直接使用模块数据的type作为ViewType
 * 1、竖向采用LinearListView
 * 2、横向采用LinearLayoutManager
 */
public class HomeRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Public table of 20 module key strings; callers address entries by array index, so inserting
     * or reordering entries changes what every later index refers to.
     */
    public static final String[] moduleKeys = new String[]{

            "care",
            "",
            "timeline_photo",
            "suggestion",
            "remind",
            "born",
            "global_search_entrance",
            "task",
            "music",
            "",
            "",
            "tools_evote",
            "tools_caneat",
            "lesson",
            "",
            "toptopic",
            "hot_goods",
            "column",
            "quick",
            "check",
    };

    /**
     * 竖向ListView对应的Type
     */
    private final int TYPE_LISTVIEW = 0, TYPE_LISTVIEW_2 = 1, TYPE_LISTVIEW_3 = 7, TYPE_LISTVIEW_4 = 8, TYPE_LISTVIEW_5 = 10, TYPE_LISTVIEW_6 = 202; // 202：专家课堂
    /**
     * viewpager 热门推荐的
     */
    private final int TYPE_VP_1 = 13;
    /**
     * recyclerview 横向的
     */
    private final int TYPE_RV_1 = 11;
    /**
     * 妈妈常用 ,
     */
    private final int TYPE_MOTHER_COMMONLY = 204;
    /**
     * 宝宝出生了
     */
    private final int TYPE_CHANGE_MENTOR = 203;


    /**
     * Exists only after the daily suggestion module (type 0) is bound with a non-null adConfig;
     * each such bind calls releaseAll on the previous instance before creating its replacement.
     */
    private DataFeedsAdapter feedsAdapter;

    /**
     * 业务提供的数据
     */
    private List<List<? extends IHomeData>> dataList = new ArrayList<>();
    /**
     * Kept as an Activity, apart from context, because changeToMotherMode passes it to changeMode.
     */
    private Activity activity;
    /**
     * Module适配器缓存
     */
    private HashMap<Integer, HomeModuleBaseAdapter> typeAdapters = new HashMap<>();

    /**
     * 缓存Module数据
     */
    HashMap<String, HomeExposureTracker> cachedDataByKey = new HashMap<>();


    /**
     * Package-visible so click listeners such as MotherKnowsClickListener can call getToToolStub
     * on it; bind also reads role mode, section titles and media rules from it and sets its home
     * dirty flag.
     */
    HomeFragmentController controller;

    /**
     * Set by setCounts and possibly null; when present it must hold at least three entries, since
     * the role mode 3 title branches of modules 2 and 5 read indexes 0, 1 and 2. It is also passed
     * unchanged to AssistantAdapter.setBabyAge.
     */
    private int[] counts;

    /**
     * Null means the daily suggestion list is bound without the DataFeedsAdapter wrapper; the
     * value, null or not, is also passed to each module adapter's setRequestConfig.
     */
    private CRRequestConfig adConfig;

    /**
     * Replaced by a new horizontal manager on every bind of module 11; the scroll listeners read
     * this field at scroll time, so they query the most recently created manager.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Most recent adapter of the horizontal module 11; it stays null until that module is bound in
     * its visible branch, and until then notifyMediaChanged does nothing.
     */
    private ItemEducationRecyclerAdapter2 moduleAdapter;

    /**
     * Pregnancy day count used for labels and week numbers; package-visible so
     * DailyTipsClickListener reads the value current at click time. The three-argument constructor
     * leaves it at 0.
     */
    int pregnancyDays = 0;

    /**
     * Owned list that updateAdData clears and refills rather than replaces, so the ad event
     * callbacks, which read this field, see the new models.
     */
    private List<CRDataModel> adModels = new ArrayList<>();

    /**
     * Positions of the horizontal module already counted as seen; filled at bind for positions
     * before the last visible one and by the scroll listener, and cleared only by
     * resetScrollReport.
     */
    HashMap<Integer, Boolean> visibleByPosition = new HashMap<>();

    /**
     * Model lists per CR_ID kept by putAdCache and its companions; the same map instance is handed
     * to every module adapter built during bind.
     */
    HashMap<CR_ID, List<CRModel>> adCache = new HashMap<>();

    /**
     * Set to the Activity by the constructor; package-visible so the click listeners can start
     * screens and track events with it.
     */
    Context context;

    /**
     * 在pregnancyDays值为0时
     * 提供了一个默认的构造函数
     *
     * @param activity
     * @param dataList
     * @param controller
     */
    public HomeRecyclerViewAdapter(Activity activity, List<List<? extends IHomeData>> dataList, HomeFragmentController controller) {
        this(activity, dataList, controller, 0);
    }

    /**
     * Stores the caller's list itself, not a copy, so replaceData, removeItem and the update
     * methods also change the list the caller holds.
     */
    public HomeRecyclerViewAdapter(Activity activity, List<List<? extends IHomeData>> dataList, HomeFragmentController controller, int pregnancyDays) {
        this.activity = activity;
        this.controller = controller;
        this.context = activity;
        this.dataList = dataList;
        this.pregnancyDays = pregnancyDays;
    }

    /**
     * Only stores the value; labels and week numbers change on the next bind of each module.
     */
    public void setPregnancyDays(int pregnancyDays) {
        this.pregnancyDays = pregnancyDays;
    }

    public void setCounts(int[] counts) {
        this.counts = counts;
    }

    /**
     * 注销typeAdapters
     */
    public void releaseTypeAdapters() {
        // Unregisters every cached module adapter but keeps the entries; the map holds null for
        // data types whose bind built no HomeModuleBaseAdapter, which the null check skips.
        for (Map.Entry<Integer, HomeModuleBaseAdapter> entry : this.typeAdapters.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                entry.getValue().unregister();
            }
        }
    }

    public HomeFragmentController getController() {
        return controller;
    }

    /**
     * 更新广告数据
     */
    public void updateAdData(CRRequestConfig mAdRequestConfig, List<CRDataModel> adModelList) {
        // Keeps the config and copies the given models into adModels, then marks the controller's
        // home as dirty; neither the RecyclerView nor the current feeds adapter is notified here.
        adConfig = mAdRequestConfig;

        adModels.clear();
        adModels.addAll(adModelList);
        controller.setHomeDirty(true);
    }

    /**
     * Payloads are not used: the base implementation forwards to the two-argument
     * onBindViewHolder, so every partial update rebuilds the whole module.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * @param beanList
     */
    public void replaceData(List<List<? extends IHomeData>> beanList) {
        // Clears and refills the existing list under the adapter's monitor, so getModuleData,
        // which takes the same lock, never scans a half-replaced list; the list object itself
        // stays the same.
        synchronized (this) {
            this.dataList.clear();
            this.dataList.addAll(beanList);
        }
    }

    /**
     * 投票结果变化时替换投票模块的数据
     */
    public void updateVote(VoteEvent event) {
        // Replaces module 10's content only when the incoming vote and the current first vote have
        // equal getEv_id values; a vote for a different event, a missing module or any null info
        // leaves the list untouched.
        synchronized (this) {
            List<? extends IHomeData> list = getModuleData(10);
            if (list != null && list.size() > 0 && event.vote != null && event.vote.getEv_info() != null && list.get(0) != null
                    && ((VoteDO) list.get(0)).getEv_info() != null
                    && ((VoteDO) list.get(0)).getEv_info().getEv_id() == event.vote.getEv_info().getEv_id()) {
                // The module then holds exactly the event's vote as its single item; the raw List
                // cast is needed to add to a wildcard-typed list.
                list.clear();
                ((List) list).add(event.vote);
            }
        }
    }

    public void setPhotoWord(String word) {
        // Writes the word onto module 4's first item in place and does nothing when there is no
        // such module; nothing is notified, so the text appears on the next bind.
        List<? extends IHomeData> list = getModuleData(4);
        if (list != null) {
            ((HomeDataPhotoDO) list.get(0)).setWord(word);
        }
    }

    /**
     * Returns true when module 18 exists and its items were swapped for taskList, false when there
     * is no task module and nothing changed.
     */
    public boolean updateTasks(List<HomeDataTaskDO> taskList) {
        List<? extends IHomeData> list = getModuleData(18);
        if (list != null) {
            list.clear();
            ((List) list).addAll(taskList);
            return true;
        }
        return false;
    }

    /**
     * Collects each model's photoPath in order and sets that list on module 4's first item. An
     * empty photoModels gives an empty path list, which makes the case 4 bind hide the title row.
     */
    public void updatePhotos(List<BabyPhotoModel> photoModels) {
        List<? extends IHomeData> list = getModuleData(4);
        if (list != null) {
            List<String> paths = new ArrayList<>();
            for (BabyPhotoModel model : photoModels) {
                paths.add(model.photoPath);
            }
            ((HomeDataPhotoDO) list.get(0)).setPhoto(paths);
        }
    }

    public void updateMediaData(List<YbbHomeMediaData> musicList, List<YbbHomeMediaData> storyList) {
        synchronized (this) {
            List<? extends IHomeData> list = getModuleData(11);
            if (list != null && list.size() > 0) {
                HomeDataMusicEduDO musicEduDO = (HomeDataMusicEduDO) list.get(0);
            }
        }
        // Runs after the lock is released and only refreshes the horizontal module's inner
        // adapter, not the outer RecyclerView.
        notifyMediaChanged();
    }

    /**
     * 按模块type查找对应的数据
     */
    public List<? extends IHomeData> getModuleData(Integer type) {
        // Scans modules in list order and returns the first whose first item has the given data
        // type, or null. The result is the live list inside dataList, which is why the update
        // methods can edit a module through it. Every module scanned before the match must be
        // non-empty, since get(0) is read for each.
        synchronized (this) {
            for (List<? extends IHomeData> list : dataList) {
                if (list.get(0).getDataType() == type.intValue()) {
                    return list;
                }
            }
            return null;
        }
    }

    /**
     * @return
     */
    public List<List<? extends IHomeData>> getDataList() {
        // Returns the same list object the adapter binds from, not a copy; the lock covers only
        // reading the field.
        synchronized (this) {
            return dataList;
        }
    }

    /**
     * Calls reportExposure on each non-null tracker in cachedDataByKey. When the map holds exactly
     * one entry the method returns without reporting; with none the loop simply does nothing.
     */
    public void refreshCachedData() {

        if (this.cachedDataByKey == null || this.cachedDataByKey.size() == 1) {
            return;
        }
        for (Map.Entry<String, HomeExposureTracker> entry : this.cachedDataByKey.entrySet()) {
            HomeExposureTracker cache = entry.getValue();
            if (cache == null) {
                continue;
            }
            cache.reportExposure();
        }
    }

    /**
     * 清除缓存的HashMap
     */
    public void clearCachedData() {
        // After clearing, the next bind of each module creates a new HomeExposureTracker tied to
        // that bind's list and holder.
        this.cachedDataByKey.clear();
    }


    /**
     * Chooses a layout purely from the view type, which equals the module's data type: the six
     * list types share item_homepage_listview, types 203, 204, 13, 11 and 19 have their own
     * layouts, and any other type gets item_homepage_default. HomeViewHolder finds views by id, so
     * a view missing from the chosen layout stays null and the bind case for that type must not
     * touch it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        switch (viewType) {
            case TYPE_LISTVIEW:
            case TYPE_LISTVIEW_2:
            case TYPE_LISTVIEW_3:
            case TYPE_LISTVIEW_4:
            case TYPE_LISTVIEW_5:
            case TYPE_LISTVIEW_6:

                v = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.item_homepage_listview, parent, false);
                break;

            case TYPE_CHANGE_MENTOR: // 宝宝出生了
                v = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.item_homepage_baby_born, parent, false);
                break;
            case TYPE_MOTHER_COMMONLY:
                v = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.item_homepage_mother_commrntly_use, parent, false);
                break;
            case TYPE_VP_1:
                v = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.item_homepage_hot_goods, parent, false);
                break;
            case TYPE_RV_1:
                v = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.item_homepage_module, parent, false);
                break;
            case 19: // 妈妈知道gv,
                v = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.item_homepage_mother_knows, parent, false);
                break;
            default:
                v = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.item_homepage_default, parent, false);
                break;
        }

        return new HomeViewHolder(v);
    }

    /**
     * Set by a scroll listener after one horizontal exposure event and shared by every holder of
     * module 11, so no further such event is sent until resetScrollReport clears it.
     */
    private boolean hasReportedScroll = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // A null or empty module, or a null first item, returns before binding, so a recycled
        // holder keeps whatever the previous module put into it.
        final List value = dataList.get(position);

        if (value == null || value.size() == 0) {
            return;
        }
        IHomeData homeBase = (IHomeData) value.get(0);

        if (homeBase == null) {
            return;
        }
        int dataType = homeBase.getDataType();
        String title = homeBase.getName();
        int is_row = homeBase.getIs_row();
        int is_title = homeBase.getIs_title();
        // Integer division: days 0 to 5 give week 0, days 6 to 12 give week 1 and day 13 gives
        // week 2.
        int weeks = (pregnancyDays + 1) / 7;

        // Unregisters the adapter left by the previous bind of this data type before a new one is
        // built; typeAdapters is overwritten with the new adapter at the end of this method.
        HomeModuleBaseAdapter baseAdapter = this.typeAdapters.get(dataType);
        if (baseAdapter != null) {
            baseAdapter.unregister();
        }
        final HomeViewHolder homeViewHolder = (HomeViewHolder) holder;

        // is_row 0 shows the blank gap and hides the divider; any other value does the reverse.
        homeViewHolder.setBlankVisible(is_row == 0);

        // is_title 0 means the title row is shown; the cases pass this flag to bindTitle or
        // bindTitleText.
        boolean isTitleVisible = is_title == 0;

        String strType = StringUtil.intToString(dataType);
        // Trackers are keyed by data type as a string and created only on the first bind of each
        // type, so later binds, even into another holder, keep the tracker set up with the first
        // bind's list and visibleView.
        HomeExposureTracker cache = this.cachedDataByKey.get(strType);
        if (cache == null) {
            cache = new HomeExposureTracker();
            cache.setData(value, dataType, controller, homeViewHolder.visibleView);
            this.cachedDataByKey.put(strType, cache);
        }

        // Stays null for types 7, 8, 9, 10, 11, 13, 203 and unknown types, which bind other
        // adapters or none; that null is still stored in typeAdapters below.
        HomeModuleBaseAdapter adapter = null;
        switch (dataType) {

            case 0: // 每日建议

                adapter = new SuggestionAdapter(context, value, controller);

                // The suggestion adapter is labelled with the day count, while the reminder below
                // uses the week number.
                adapter.setLabels(String.valueOf(pregnancyDays));

                // With an ad config, the suggestion adapter is wrapped in a DataFeedsAdapter built
                // from adModels, adConfig and the PREGNANCY_HOME and
                // PREGNANCY_HOME_TODAY_SUGGESTION id values; without one the plain adapter goes
                // straight into the list.
                if (this.adConfig != null) {

                    if (feedsAdapter != null) {
                        feedsAdapter.releaseAll();
                    }


                    feedsAdapter = new DataFeedsAdapter(context, adapter, homeViewHolder.moduleListView,
                            adModels, adConfig, CR_ID.PREGNANCY_HOME.value(), CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value(), new DataFeedsAdapter.OnAdEventListener() {
                        @Override
                        public void onRemoveEvent(int position) {
                            // The callback position is first used as an index bound check on
                            // adModels, then the loop flags the first model whose mPosition equals
                            // it, which need not be the model at that index. With three models,
                            // position 2 passes the check and flags the model whose mPosition is
                            // 2; with two models, position 2 is ignored even if such a model
                            // exists.
                            if (adModels != null && adModels.size() > position && adModels.get(position) != null) {
                                for (CRDataModel adModel : adModels) {
                                    if (adModel.mPosition == position) {
                                        adModel.mIsClose = true;
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onClickEvent(int position) {
                            // Same check and lookup as onRemoveEvent, marking the matched model's
                            // CR model as clicked; the check also requires the model at that index
                            // to have a CR model.
                            if (adModels != null && adModels.size() > position && adModels.get(position) != null
                                    && adModels.get(position).getCRModel() != null) {
                                for (CRDataModel adModel : adModels) {
                                    if (adModel.mPosition == position) {
                                        adModel.getCRModel().isClicked = true;
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onShowEvent(int position) {
                            // Same lookup again, marking the matched model's CR model as shown.
                            if (adModels != null && adModels.size() > position && adModels.get(position) != null) {
                                for (CRDataModel adModel : adModels) {
                                    if (adModel.mPosition == position) {
                                        adModel.getCRModel().isHadShow = true;
                                        break;
                                    }
                                }
                            }

                        }
                    });
                    homeViewHolder.moduleListView.setAdapter(feedsAdapter);
                } else {
                    homeViewHolder.moduleListView.setAdapter(adapter);
                }

                homeViewHolder.bindTitle(title, R.string.home_title_suggestion, isTitleVisible);
                homeViewHolder.showMoreLayout.setVisibility(View.VISIBLE);


                // One listener instance serves both the title and the 'more' row, so tapping
                // either opens daily tips with the current day count.
                final DailyTipsClickListener dailyTipsClickListener = new DailyTipsClickListener(this);
                TextView moreTextView = (TextView) homeViewHolder.showMoreLayout.findViewById(R.id.tv_more);
                moreTextView.setText(R.string.enter_knowledge_home);

                homeViewHolder.titleView.setOnClickListener(dailyTipsClickListener);
                homeViewHolder.showMoreLayout.setOnClickListener(dailyTipsClickListener);

                break;

            case 1: // 提醒

                adapter = new ReminderAdapter(context, value, controller);

                adapter.setLabels(String.valueOf(weeks));

                homeViewHolder.moduleListView.setAdapter(adapter);
                // When the module name is blank, the title is the week number joined with a suffix
                // chosen by whether role mode is 1.
                homeViewHolder.bindTitleText(title, StringUtils.concat(weeks, controller.getRoleMode() == 1 ? "" : ""), isTitleVisible);
                break;

            case 2: // 热帖

                adapter = new HomeModuleAdapter(context, value, controller);

                homeViewHolder.moduleList.setAdapter(adapter);
                homeViewHolder.setTitleVisible(isTitleVisible);
                // Title choice when visible: a non-blank module name wins; otherwise role mode 2
                // uses circle_hot_topic, mode 3 uses a week text that the counts text replaces
                // when counts is set, mode 1 uses a week text, and any other mode leaves the
                // previous text.
                if (isTitleVisible) {

                    int roleMode = this.controller.getRoleMode();
                    if (!StringUtils.isBlank(title)) {
                        homeViewHolder.titleView.setText(title);
                    } else if (roleMode == 2) {
                        homeViewHolder.titleView.setText(context.getString(R.string.circle_hot_topic));
                    } else if (roleMode == 3) {
                        homeViewHolder.titleView.setText(StringUtils.concat("", weeks, ""));
                        if (counts != null) {
                            // Counts 0 and 1 are each added only when positive, and count 2 only
                            // when both are zero: {0, 0, 5} shows 5, while {1, 0, 5} shows only 1.
                            StringBuilder content = new StringBuilder("");
                            if (counts[0] > 0) {
                                content.append(counts[0]);
                                content.append("");
                            }

                            if (counts[1] > 0) {
                                content.append(counts[1]);
                                content.append("");
                            }

                            // 仅有第三项时才显示第三项
                            if (counts[2] > 0 && counts[0] == 0 && counts[1] == 0) {
                                content.append(counts[2]);
                                content.append("");
                            }
                            content.append("");
                            homeViewHolder.titleView.setText(content.toString());
                        }
                    } else if (roleMode == 1) {
                        homeViewHolder.titleView.setText(StringUtils.concat(weeks, ""));
                    }
                }
                // The 'more' row is shown for hot topics even when the title row is hidden.
                homeViewHolder.showMoreLayout.setVisibility(View.VISIBLE);
                homeViewHolder.showMoreLayout.setOnClickListener(new HotTopicClickListener(this));

                break;

            case 4: // 宝宝时光轴


                adapter = new PhotoTimelineAdapter(context, value, controller);

                homeViewHolder.moduleList.setAdapter(adapter);
                homeViewHolder.bindTitle(title, R.string.home_title_photo, isTitleVisible);

                HomeDataPhotoDO photoDO = (HomeDataPhotoDO) value.get(0);
                // Overrides the is_title choice made by bindTitle: the title row shows only when
                // the first item has at least one photo path.
                homeViewHolder.setTitleVisible(!(photoDO.getPhoto() == null || photoDO.getPhoto().size() == 0));

                break;

            case 5: // 全局应用搜索


                adapter = new HomeModuleAdapter(context, value, controller);

                homeViewHolder.moduleList.setAdapter(adapter);
                homeViewHolder.setTitleVisible(isTitleVisible);
                // Same title rules as hot topics, except role mode 3 sets no week text before the
                // counts text, and modes other than 1, 2 and 3 use the global search title.
                if (isTitleVisible) {
                    int roleMode = this.controller.getRoleMode();
                    if (!StringUtils.isBlank(title)) {
                        homeViewHolder.titleView.setText(title);
                    } else if (roleMode == 2) {
                        homeViewHolder.titleView.setText(context.getString(R.string.search_beiyun));
                    } else if (roleMode == 3) {
                        if (counts != null) {
                            StringBuilder content = new StringBuilder("");
                            if (counts[0] > 0) {
                                content.append(counts[0]);
                                content.append("");
                            }

                            if (counts[1] > 0) {
                                content.append(counts[1]);
                                content.append("");
                            }

                            if (counts[2] > 0 && counts[0] == 0 && counts[1] == 0) {
                                content.append(counts[2]);
                                content.append("");
                            }
                            content.append("");
                            homeViewHolder.titleView.setText(content.toString());
                        }
                    } else if (roleMode == 1) {
                        homeViewHolder.titleView.setText(StringUtils.concat(weeks, ""));
                    } else {
                        homeViewHolder.titleView.setText(R.string.home_title_global_search_entrance);
                    }

                }

                break;

            case 6: // 好习惯


                adapter = new GoodHabitAdapter(context, value, controller);

                homeViewHolder.moduleList.setAdapter(adapter);
                homeViewHolder.bindTitle(title, R.string.home_title_good_habit, isTitleVisible);

                break;

            case 7: // 能不能吃

                // The can-eat, can-do and BScan lists use tool adapters that are not kept in
                // adapter, so they are neither unregistered on rebind nor given the ad settings.
                homeViewHolder.moduleListView.setAdapter(new CanEatListAdapter(context, value, true, 1001));
                homeViewHolder.bindTitle(title, R.string.can_eat, isTitleVisible);
                homeViewHolder.showMoreLayout.setVisibility(View.VISIBLE);
                // Title and 'more' row share this listener.
                CanEatClickListener canEatClickListener = new CanEatClickListener(this);
                homeViewHolder.titleView.setOnClickListener(canEatClickListener);
                homeViewHolder.showMoreLayout.setOnClickListener(canEatClickListener);

                break;

            case 8: // 能不能做

                homeViewHolder.moduleListView.setAdapter(new CanEatOrDoAdapter(context, value, true, 1001));
                homeViewHolder.bindTitle(title, R.string.can_do, isTitleVisible);
                homeViewHolder.showMoreLayout.setVisibility(View.VISIBLE);
                homeViewHolder.showMoreLayout.setOnClickListener(new CanDoClickListener(this));
                break;

            case 9: // B超

                homeViewHolder.moduleList.setAdapter(new BScanListAdapter(context, value, weeks, true, 1001));
                // The fallback title is the bscan_result_title format filled with the week number.
                homeViewHolder.bindTitleText(title, context.getString(R.string.bscan_result_title, weeks), isTitleVisible);

                homeViewHolder.showMoreLayout.setVisibility(View.VISIBLE);
                homeViewHolder.showMoreLayout.setOnClickListener(new BScanClickListener(this));
                break;

            case 10: // 投票


                // Module 10's first item must be a VoteDO; its options feed a VoteAdapter whose
                // callbacks show the link footer, report exposure and upload the chosen option.
                final VoteDO vote = (VoteDO) value.get(0);
                // A new footer is created on each bind, while the footer-count checks below add a
                // footer only when the list view has none.
                final VoteFooterView footer = new VoteFooterView(context, 1001);
                final List<VoteOptionsDO> options = vote.getEv_options();
                VoteAdapter.IVote voteAdapterListener;
                final VoteAdapter voteAdapter = new VoteAdapter(context, options, voteAdapterListener = new VoteAdapter.IVote() {
                    @Override
                    public void onMaxProgressAnimated() {
                        // The link footer appears only after the progress animation finishes and
                        // only when the vote carries a link.
                        if (vote.getEv_link() != null) {
                            this.showLinkFooter();
                        }
                    }

                    @Override
                    public void onProgressRefreshed() {

                        // Rebinds the link into the footer without adding or animating it, then
                        // reports exposure with the option count, 0 when options is null.
                        if (vote.getEv_link() != null) {
                            vote.getEv_link().setHasAddInView(true);
                            footer.bind(vote.getEv_link(), null, false);
                        }
                        controller.exposeVote(vote, options == null ? 0 : options.size());
                    }

                    @Override
                    public void onOptionSelected(List<VoteOptionsDO> options, VoteOptionsDO option) {
                        // The chosen option id is written to the vote's info before uploadVote so
                        // the upload carries the selection.
                        vote.getEv_info().setEvo_id(option.getEvo_id());

                        controller.uploadVote(vote);
                        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("")
                                .addMode(PregnancyHomeApp.getContext()));
                        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("")
                                .addAttribute("from", "")
                                .addMode(PregnancyHomeApp.getContext()));
                        PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
                    }

                    // Adds the footer only when the list has none, binds the link, fades it in
                    // over 2000 ms and reports the vote exposure.
                    private void showLinkFooter() {
                        vote.getEv_link().setHasAddInView(true);
                        if (homeViewHolder.moduleListView.getFooterViewsCount() == 0) {
                            homeViewHolder.moduleListView.addFooterView(footer);
                        }
                        footer.bind(vote.getEv_link(), null, false);

                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(2000);
                        footer.setAnimation(animation);

                        controller.exposeVote(vote, options == null ? 0 : options.size());
                    }


                });

                // When an option is already selected, the footer goes in now and the progress bars
                // are refreshed just before the next draw, once rows are laid out; the listener
                // removes itself after one run, and returning false cancels that one drawing pass.
                if (voteAdapter.hasSelected()) {
                    if (homeViewHolder.moduleListView.getFooterViewsCount() == 0) {
                        homeViewHolder.moduleListView.addFooterView(footer);
                    }

                    homeViewHolder.moduleListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            voteAdapter.refreshProgress();
                            homeViewHolder.moduleListView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                }

                TextView tv;
                // The header is inflated once per list view and its TextView kept as a tag under
                // home_vote_header_view_0_textview, so rebinding the same holder updates the text
                // instead of stacking headers.
                if (homeViewHolder.moduleListView.getHeaderViewsCount() == 0) {
                    View header = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.ybb_vote_header, null, false);
                    tv = (TextView) header.findViewById(R.id.vote_title);
                    homeViewHolder.moduleListView.addHeaderView(header);
                    homeViewHolder.moduleListView.setTag(R.id.home_vote_header_view_0_textview, tv);
                } else {
                    // 如果已经有HeaderView，直接从Tag中取出
                    tv = (TextView) homeViewHolder.moduleListView.getTag(R.id.home_vote_header_view_0_textview);
                }

                if (tv != null) {
                    tv.setText(vote.getEv_info() == null ? "" : vote.getEv_info().getDetail());
                }


                homeViewHolder.moduleListView.setAdapter(voteAdapter);
                homeViewHolder.bindTitle(title, R.string.vote_title, isTitleVisible);

                break;

            case 11: // recyclerview 横向的胎教/故事

                // Hidden when there are no tips and either the controller disallows home media or
                // there is no media data and neither panel has current media. For example, empty
                // tips, media allowed, empty media and a current music panel item still show the
                // module.
                HomeDataMusicEduDO data = (HomeDataMusicEduDO) value.get(0);
                if (data.tipsIsEmpty() && (!controller.shouldShowHomeMedia() || (data.mediaIsEmpty() && !MusicPanel.hasCurrentMedia()
                        && !StoryPanel.hasCurrentMedia()))) {
                    // Hiding the root, title and list plus both dividers leaves nothing of the
                    // module visible.
                    homeViewHolder.setRootVisible(false);
                    homeViewHolder.hideDividers();
                } else {
                    homeViewHolder.setRootVisible(true);
                    homeViewHolder.bindTitle(title, controller.getRoleMode() == 1 ? R.string.home_title_story : R.string.home_title_edu, isTitleVisible);
                    homeViewHolder.recyclerView.setVisibility(View.VISIBLE);
                    // A new horizontal manager and ItemEducationRecyclerAdapter2 are created on
                    // every bind and kept in fields so that notifyMediaChanged and the scroll
                    // listener reach the latest ones.
                    layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    homeViewHolder.recyclerView.setLayoutManager(layoutManager);

                    moduleAdapter = new ItemEducationRecyclerAdapter2(context, value, controller);

                    homeViewHolder.recyclerView.setAdapter(moduleAdapter);

                    // Right after setAdapter no layout has run, so this can be
                    // RecyclerView.NO_POSITION (-1); only a positive value marks positions 0 to
                    // lastVisiblePosition - 1, for example 0, 1 and 2 when it is 3, leaving the
                    // last position itself unmarked.
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisiblePosition > 0) {
                        for (int i = 0; i < lastVisiblePosition; i++) {
                            visibleByPosition.put(i, true);
                            LogUtil.d("=========> currPos isIn:" + i);
                        }
                    }
                    // The listener reads layoutManager, visibleByPosition and hasReportedScroll
                    // from the adapter at scroll time rather than values captured during bind.
                    homeViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            if (layoutManager != null) {
                                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                                boolean isVisible = false;
                                if (visibleByPosition.containsKey(lastVisiblePosition)) {
                                    if (visibleByPosition.get(lastVisiblePosition)) {
                                        isVisible = true;
                                    }
                                }

                                // An event goes out only when the last visible position is
                                // unmarked, no report has been sent yet and the first descendant
                                // with the visiableView id reports itself visible to the user; the
                                // position is then marked and further reports stop until
                                // resetScrollReport.
                                if (!isVisible && !hasReportedScroll) {
                                    // 判断当前子view的显示

                                    VisiableView view = ((VisiableView) recyclerView.findViewById(R.id.visiableView));
                                    if (view != null && view.isVisibleToUser()) {
                                        visibleByPosition.put(lastVisiblePosition, true);
                                        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder(""));
                                        LogUtil.d("" + isVisible);
                                        hasReportedScroll = true;
                                    }

                                }

                                LogUtil.d("===> lastVisiblePosition:" + lastVisiblePosition + "" + isVisible);
                            }
                        }
                    });
                    // The top 'more' view opens the education assistant for this module.
                    homeViewHolder.topMoreView.setVisibility(View.VISIBLE);
                    homeViewHolder.topMoreView.setOnClickListener(new EducationAssistantClickListener(this));
                }

                break;

            case 12:

                adapter = new MotherTipsAdapter(context, value, controller);
                // Labelled with both the week number and the day count; this module's title row is
                // always hidden.
                adapter.setLabels(String.valueOf(weeks), String.valueOf(pregnancyDays));
                homeViewHolder.moduleList.setAdapter(adapter);
                homeViewHolder.setTitleVisible(false);
                break;

            case 13: // 首页热门商品推荐
                // A new HotGoodsAdapter is set on every bind; paging, margin and interval are
                // configured once in the holder constructor.
                homeViewHolder.hotGoodsPager.setAdapter(new HotGoodsAdapter(value, context));
                homeViewHolder.bindTitleText(title, controller.getHotSalesTitle(), isTitleVisible);

                break;

            case 18: // 每日任务

                adapter = new TaskAdapter(context, value, controller);

                homeViewHolder.moduleList.setAdapter(adapter);
                homeViewHolder.bindTitle(title, R.string.home_title_task, isTitleVisible);
                break;

            case 19: // 妈妈知道

                adapter = new HomeMotherKnowsAdapter(context, value, controller);

                homeViewHolder.moduleGrid.setAdapter(adapter);
                homeViewHolder.bindTitle(title, R.string.mother_konws_title, isTitleVisible);
                homeViewHolder.topMoreView.setVisibility(View.VISIBLE);
                homeViewHolder.topMoreView.setOnClickListener(new MotherKnowsClickListener(this));
                break;

            case 20: // 快捷

                // AssistantAdapter also receives the day count and the counts array, which may be
                // null.
                adapter = new AssistantAdapter(context, value, controller);
                ((AssistantAdapter) adapter).setGestationDays(pregnancyDays);
                ((AssistantAdapter) adapter).setBabyAge(counts);
                homeViewHolder.moduleList.setAdapter(adapter);
                homeViewHolder.bindTitleText(title, controller.getQuickEntryTitle(context), isTitleVisible);
                homeViewHolder.showMoreLayout.setVisibility(View.VISIBLE);
                homeViewHolder.showMoreLayout.setOnClickListener(new ToolsMoreClickListener(this));

                break;

            case 21: // 最近关注

                adapter = new RecentAttentionAdapter(context, value, controller);

                homeViewHolder.bindTitle(title, R.string.recent_attation, isTitleVisible);
                homeViewHolder.moduleList.setAdapter(adapter);

                // Binding modules 21, 26 and 204 clears the controller's home dirty flag that
                // updateAdData sets.
                controller.setHomeDirty(false);
                break;

            case 22: // 妈妈课堂

                adapter = new HomeMotherLessonAdapter(context, value, controller);
                homeViewHolder.bindTitle(title, R.string.mother_lesson, isTitleVisible);
                homeViewHolder.moduleList.setAdapter(adapter);
                homeViewHolder.showMoreLayout.setVisibility(View.VISIBLE);
                // The listener gets the raw module name, which may be blank even when the title
                // shows the mother_lesson fallback.
                homeViewHolder.showMoreLayout.setOnClickListener(new MotherLessonClickListener(this, title));
                break;

            case 26: // 孕检助手

                adapter = new HomeGravidityCheckHelperAdapter(context, value, controller);
                homeViewHolder.bindTitle(title, R.string.gravidity_check_helper, isTitleVisible);
                homeViewHolder.moduleList.setAdapter(adapter);
                homeViewHolder.topMoreView.setVisibility(View.VISIBLE);
                controller.setHomeDirty(false);
                // Both the top 'more' view and the whole root open antenatal care with this
                // module's list, whose first item goAntenatalCare reads as HomeAntenataCareDO.
                homeViewHolder.topMoreView.setOnClickListener(new GravidityCheckClickListener(this, value));
                homeViewHolder.rootLayout.setOnClickListener(new AntenatalCareClickListener(this, value));
                break;

            case 202: // 专家课堂
                // Type 202 stores one HomeExpertClassroomDO: its getList supplies the rows, and
                // the same object gives the 'more' URL when clicked.
                HomeExpertClassroomDO expertClassroomDO = (HomeExpertClassroomDO) value.get(0);
                adapter = new HomeExpertClassRoomAdapter(context, expertClassroomDO.getList(), controller);
                homeViewHolder.bindTitle(title, R.string.expert_classroom, isTitleVisible);
                homeViewHolder.moduleListView.setAdapter(adapter);

                homeViewHolder.showMoreLayout.setVisibility(View.VISIBLE);
                homeViewHolder.showMoreLayout.setOnClickListener(new ExpertClassroomClickListener(this, expertClassroomDO));
                break;

            case 203: // 宝宝出生了

                homeViewHolder.bindTitle(title, R.string.home_page_baby_born, isTitleVisible);
                // Yes switches the role mode; no keeps this bind-time position and posts it in a
                // CounterEvent.
                homeViewHolder.bornYesButton.setOnClickListener(new BabyBornClickListener(this));
                homeViewHolder.bornNoButton.setOnClickListener(new SwitchToMotherClickListener(this, position));

                break;

            case 204: // 妈妈常用

                homeViewHolder.bindTitle(title, R.string.home_page_mother_commrntly, isTitleVisible);
                adapter = new HomeMotherCommonlyUseAdapter(context, value, controller);
                homeViewHolder.toolsGrid.setAdapter(adapter);
                // Four columns for fewer than five tools, otherwise five: 4 tools fill one row of
                // 4, while 7 tools take two rows of 5.
                homeViewHolder.toolsGrid.setNumColumns(value.size() < 5 ? 4 : 5);
                controller.setHomeDirty(false);
                break;

            default:
                break;
        }
        // Stored even when null, so the next bind of this type has nothing to unregister.
        this.typeAdapters.put(dataType, adapter);
        if (adapter != null) {
            // Each module adapter gets the current adConfig, possibly null, and the shared adCache
            // map.
            adapter.setRequestConfig(adConfig, adCache);
        }

        // Only layouts with ib_top have this button; it is always hidden and its listener reset to
        // one that does nothing.
        if (homeViewHolder.topButton != null) {
            homeViewHolder.topButton.setVisibility(View.GONE);
            homeViewHolder.topButton.setOnClickListener(new EmptyClickListener(this));
        }


    }


    /**
     * Shared by the antenatal care and gravidity check listeners. A null or empty list does
     * nothing; otherwise the first item must be a HomeAntenataCareDO whose time is passed to the
     * antenatal care screen, after which a module show and a static tip for ANTENATAL_CARE are
     * recorded.
     */
    final void goAntenatalCare(List<? extends IHomeData> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        HomeAntenataCareDO item = (HomeAntenataCareDO) items.get(0);
        controller.getToToolStub().goAntenatalCareActivity(context, item.getTime(), null, 0);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
        PregnancyToolDock.getInstance().addStaticTip(ToolId.ANTENATAL_CARE.getToolId(), 1);

    }

    final void changeToMotherMode() {
        // Asks the stub created by ProtocolInterpreter to change to mode 3, passing the Activity
        // and a new BabyBirthStatClickListener.
        ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).changeMode(activity, 3, new BabyBirthStatClickListener(this));
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero modules.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Return the view type, for switch classification
     * <p>
     * 根据item的子item类型，分类
     */
    @Override
    public int getItemViewType(int position) {

        // The first item's data type is the view type, so it must match onCreateViewHolder's
        // cases; any exception, such as an empty module list, falls back to type 0, which inflates
        // the list layout.
        try {
            int type = dataList.get(position).get(0).getDataType();

            return type;
        } catch (Exception e) {
        }

        return 0;
    }


    public void removeItem(int position) {
        // Removes from the live list without notifying the RecyclerView; later modules shift down
        // one index.
        this.dataList.remove(position);
    }

    /**
     * 宝宝出生了卡片选择"还没有"后，移除该位置的卡片（页面随后刷新卡片）
     */
    public void handleModuleEvent(int position) {
        // Positions outside 0 to getItemCount() - 1 are ignored: with 5 modules, 5 is skipped and
        // 4 removes the last one.
        synchronized (this) {
            if (position >= 0 && position < getItemCount()) {
                removeItem(position);
            }
        }
    }

    public void setAdConfig(CRRequestConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void putAdCache(CR_ID id, List<CRModel> models) {
        // Null or empty lists are not stored and leave any earlier entry for the id in place.
        if (models != null && models.size() > 0) {
            adCache.put(id, models);
        }
    }

    public void removeAdCache(CR_ID id) {
        if (adCache.containsKey(id)) {
            adCache.remove(id);
        }
    }

    public List<CRModel> getAdCache(CR_ID id) {
        return adCache.get(id);
    }

    public void clearAdCache() {
        adCache.clear();
    }

    public boolean hasAdCache(CR_ID id) {
        // True only when the id maps to a list with at least one model.
        return adCache.containsKey(id) && adCache.get(id).size() > 0;
    }

    /**
     * 重置横向列表的曝光统计状态
     */
    public void resetScrollReport() {
        // Lets the horizontal module send its scroll exposure event again and forgets which
        // positions were seen.
        hasReportedScroll = false;
        visibleByPosition.clear();
    }

    public void notifyMediaChanged() {
        if (moduleAdapter != null) {
            moduleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inner, non-static class so it can use the adapter's context for the pager margin. Every view
     * is looked up by id and is null when the inflated layout lacks it; the visibility helpers
     * assume the views they touch exist.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView; // 标题文字
        private View blankView; // 模块间的空白
        private View dividerView; // 分割线
        private ImageButton topButton;
        private LinearListView moduleList; // 列表
        private GridView moduleGrid; // 列表gridView
        private GridView toolsGrid; // 列表gridview
        private View bornYesButton;
        private View bornNoButton;
        private RelativeLayout showMoreLayout;
        private TextView topMoreView;

        private AutoScrollViewPager hotGoodsPager;
        private RecyclerView recyclerView;
        private ListViewEx moduleListView;

        private LinearLayout titleLayout;

        private LinearLayout rootLayout;

        private VisiableView visibleView;

        public HomeViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.llRootView);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title);

            titleView = (TextView) itemView.findViewById(R.id.type);
            blankView = itemView.findViewById(R.id.v_blank);
            dividerView = itemView.findViewById(R.id.module_divider);
            topButton = (ImageButton) itemView.findViewById(R.id.ib_top);
            moduleList = (LinearListView) itemView.findViewById(R.id.ll_module_list);

            moduleListView = (ListViewEx) itemView.findViewById(R.id.lv_module_list);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            hotGoodsPager = (AutoScrollViewPager) itemView.findViewById(R.id.hot_goods_viewPager);
            showMoreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_show_more);
            moduleGrid = (GridView) itemView.findViewById(R.id.gvModule);
            toolsGrid = (GridView) itemView.findViewById(R.id.gvTools);
            bornYesButton = itemView.findViewById(R.id.btn_born_yes);
            bornNoButton = itemView.findViewById(R.id.btn_born_no);

            topMoreView = (TextView) itemView.findViewById(R.id.tv_top_more);

            if (moduleList != null) {
                // Only a module list present in the layout gets dividers turned on.
                moduleList.setUseDivider(true);
            }


            if (hotGoodsPager != null) {
                // Pager settings apply once per holder: three offscreen pages, a 14 dp margin
                // converted to pixels for the screen density, an interval of 8000 and slide border
                // mode 2.
                hotGoodsPager.setOffscreenPageLimit(3);
                int margin = DensityUtil.dip2px(context, 14f);
                hotGoodsPager.setPageMargin(margin);
                hotGoodsPager.setInterval(8000);
                hotGoodsPager.setSlideBorderMode(2);
            }


            // Handed to the exposure tracker created on a type's first bind.
            visibleView = (VisiableView) itemView.findViewById(R.id.visiableView);
        }

        private void setRootVisible(boolean isShow) {
            // Shows or hides root, title row and horizontal list together; the module 11 bind uses
            // it to collapse or restore the whole module.
            rootLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            titleLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        private void setBlankVisible(boolean isShow) {
            // The blank gap and divider are exclusive: showing one hides the other.
            blankView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            dividerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }

        /**
         * 隐藏分隔线
         */
        private void hideDividers() {
            dividerView.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
        }

        private void setTitleVisible(boolean isShow) {
            titleLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        /**
         * 绑定标题，针对模块传进来的标题为空的标题处理
         */
        private void bindTitle(String title, int titleResId, boolean isTileVisible) {
            // Visibility is applied first, and a hidden title keeps its old text. A blank module
            // name falls back to the string resource.
            setTitleVisible(isTileVisible);
            if (!isTileVisible) {
                return;
            }

            if (StringUtils.isBlank(title)) {
                titleView.setText(titleResId);
            } else {
                titleView.setText(title);
            }
        }


        private void bindTitleText(String title, String rbsText, boolean isTileVisible) {
            // Works like bindTitle, but the fallback is a ready-made string such as a week text.
            setTitleVisible(isTileVisible);
            if (!isTileVisible) {
                return;
            }
            if (StringUtils.isBlank(title)) {
                titleView.setText(rbsText);
            } else {
                titleView.setText(title);
            }
        }


    }


}
