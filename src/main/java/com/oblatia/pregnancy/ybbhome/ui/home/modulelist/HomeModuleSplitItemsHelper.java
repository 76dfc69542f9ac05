/*
 * Turns groups of home data into one flat list of module beans (a title, the module's items, and
 * sometimes a see-more bean or a vote header and footer). It creates and binds one RecyclerView
 * holder per item type and keeps the list current in place. The list given to the constructor is
 * shared with the caller: beans are inserted and removed in it directly, rebuildSectionIndex maps
 * each module to its adapter positions, and listChangedListener is told to refresh. Updates arrive
 * as EventBus main-thread events, so the constructor registers the helper and unregisterFromBus
 * undoes that.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.util.DateUtil;
import com.oblatia.pregnancy.data.HomeAntenataCareDO;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.HomeRecommendDOItemsColumnExpertList;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.ExpertLinkEvent;
import com.oblatia.pregnancy.ybbhome.event.ModuleRefreshEvent;
import com.oblatia.pregnancy.ybbhome.event.SuggestionRefreshEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.TaskItemNavigator;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.BaseModuleListBean;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.BottomSeeMoreBean;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.GenericModuleBean;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.ItemModuleBean;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.ModuleTitleData;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.SuggestionModuleBean;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitAntenatalCareViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitBottomSeeMoreViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitSuggestionViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitTaskViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitTitleViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitVoteFooterViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitVoteHeaderViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitVoteOptionItemViewHolder;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.event.CalendarChangeEvent;
import com.oblatia.pregnancy.ybbtools.event.TaskListEvent;
import com.oblatia.pregnancy.ybbtools.event.VoteUpdateEvent;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class HomeModuleSplitItemsHelper {

    private static final String LOG_TAG = "SplitItemsHelper";

    /**
     * Shared with the caller, so every insert or removal here changes what the caller's adapter
     * shows. After a structural change, rebuildSectionIndex must run before the next
     * removeItemsOfTypeFrom, because that method relies on the stored positions.
     */
    private final List<BaseModuleListBean> moduleList;
    /**
     * 任务卡片数据
     */
    private final List<HomeDataTaskDO> taskList = new ArrayList<>();
    /**
     * 推荐专家数据
     */
    private final List<HomeRecommendDOItemsColumnExpertList> expertList = new ArrayList<>();
    /**
     * 投票选项表
     */
    private final List<VoteOptionsDO> voteOptions = new ArrayList<>();
    /**
     * 产检日程
     */
    final List<HomeAntenataCareDO> antenatalCareList = new ArrayList<>();
    /**
     * 当前投票DO
     */
    private VoteDO currentVote;
    /**
     * 是否已选择过某个选项
     */
    private boolean hasSelectedOption;
    final Context context;
    final HomeFragmentController fragmentController;
    private final boolean compactMode;
    /**
     * Main-looper handler used to start the vote fade-out 150 ms after an option is checked.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a module type to the adapter position of the first bean in that module's run.
     * removeItemsOfTypeFrom and isFirstSuggestionAt read it, so it is only correct after
     * rebuildSectionIndex has run on the current list.
     */
    private final SparseIntArray firstPositionByType = new SparseIntArray();
    private final List<Integer> sectionPositions = new ArrayList<>();
    /**
     * Holds weak references so holders are not kept alive by this list. Cleared entries are pruned
     * in registerVoteHolder and bindVoteAnimationListener.
     */
    private final List<WeakReference<SplitVoteOptionItemViewHolder>> voteHolders = new ArrayList<>();
    private final List<Integer> suggestionPositions = new ArrayList<>();

    /**
     * Number of adapter rows ahead of moduleList: adapter position = list index + headerCount.
     */
    private final int headerCount;

    public HomeModuleSplitItemsHelper(
            Context context,
            List<BaseModuleListBean> list,
            HomeFragmentController fragmentController,
            boolean compactMode, int headerCount,
            @NonNull OnListBeanListChangedListener listChangedListener) {
        this.moduleList = list;
        this.fragmentController = fragmentController;
        this.compactMode = compactMode;
        this.headerCount = headerCount;
        this.context = context;
        suggestionStyle = new SuggestionStyleHelper(context, compactMode);

        // Registration makes the onEventMainThread methods receive events; registeredToBus lets
        // unregisterFromBus undo it only once.
        EventBus.getDefault().register(this);
        registeredToBus = true;
        this.listChangedListener = listChangedListener;
    }

    /**
     * Ignores clicks while taskList is empty, so navigation receives the task list that the
     * current items were built from.
     */
    private SplitTaskViewHolder.OnTaskItemClickListener taskClickListener = new SplitTaskViewHolder.OnTaskItemClickListener() {
        @Override
        public void onItemClick(Context context, HomeDataTaskDO data) {
            if (!taskList.isEmpty()) {
                TaskItemNavigator.handleTaskClick(context, data, fragmentController, taskList);
            }
        }
    };
    private final SplitVoteOptionItemViewHolder.SplitVoteCheckedListener voteCheckedListener = new SplitVoteOptionItemViewHolder.SplitVoteCheckedListener() {

        @Override
        public void onChecked(VoteOptionsDO bean) {
            // Set before anything else, so holders bound from now on are drawn in the voted state.
            hasSelectedOption = true;
            // 统计
            StatisticsManager.onEvent(PregnancyToolApp.getContext(), "");
            // The count and the selection change on the shared option object before
            // updateVotePercentages runs, so the new vote is in the totals. For example, counts 2
            // and 1 become 3 and 1, giving 75.0 and 25.0.
            bean.setVote_count(bean.getVote_count() + 1);
            bean.setIsSelected(true);
            updateVotePercentages();
            submitVote(bean);
            // 依次启动逐渐消失动画
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper 150 ms after the check, after submitVote has already
                    // returned.
                    bindVoteAnimationListener();
                }
            }, 150);
        }
    };
    /**
     * Runs once per fade-out, because only the first live holder gets this listener. It inserts a
     * link bean (item type 51) right after the last vote option bean (item type 49), then
     * reindexes and refreshes. If no option bean is left, it does nothing.
     */
    private SplitVoteOptionItemViewHolder.VoteOptionAnimationEndListener voteAnimationEndListener
            = new SplitVoteOptionItemViewHolder.VoteOptionAnimationEndListener() {
        @Override
        public void onEnd() {
            if (currentVote != null) {
                VoteLinkDO linkDo = currentVote.getEv_link();
                if (linkDo != null) {
                    int lastIndex = findLastIndexOfType(49);
                    if (lastIndex < 0) {
                        return;
                    }
                    moduleList.add(lastIndex + 1, new ItemModuleBean(linkDo, 51, 10));
                    rebuildSectionIndex();
                    listChangedListener.onListBeanListChanged();
                    // The exposure flag is kept on the link object, so openVoteTips fires only the
                    // first time this link is shown.
                    if (!linkDo.isExposure()) {
                        linkDo.setExposure(true);
                        openVoteTips(false, currentVote);
                    }
                }
            }
        }
    };
    /**
     * Scans from the end, so it returns the last bean of that item type, or -1 when there is none.
     */
    private int findLastIndexOfType(int type) {
        for (int i = moduleList.size() - 1; i >= 0; i--) {
            if (moduleList.get(i).getItemType() == type) {
                return i;
            }
        }
        return -1;
    }

    private void openVoteTips(boolean showTitle, VoteDO voteDo) {
        try {
            // The link value is parsed as a URI and its tips_id query parameter is opened. Any
            // exception, such as one from a missing link, is printed and swallowed.
            Uri uri = Uri.parse(voteDo.getEv_link().getLink_value());
            String tipsId = uri.getQueryParameter("tips_id");
            fragmentController.openTips(context, tipsId, showTitle, 1, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindVoteAnimationListener() {
        boolean hasBind = false;
        Iterator<WeakReference<SplitVoteOptionItemViewHolder>> iterator = voteHolders.iterator();
        while (iterator.hasNext()) {
            WeakReference<SplitVoteOptionItemViewHolder> reference = iterator.next();
            SplitVoteOptionItemViewHolder holder = reference.get();
            if (holder == null) {
                iterator.remove();
                continue;
            }
            // Only the first live holder gets voteAnimationEndListener, so the link is inserted
            // once. For example, with three live holders the first fades with the listener and the
            // other two fade with null.
            if (!hasBind) {
                hasBind = true;
                holder.fadeOut(voteAnimationEndListener);
            } else {
                holder.fadeOut(null);
            }
        }
    }

    private void registerVoteHolder(SplitVoteOptionItemViewHolder holder) {
        Iterator<WeakReference<SplitVoteOptionItemViewHolder>> iterator = voteHolders.iterator();
        while (iterator.hasNext()) {
            WeakReference<SplitVoteOptionItemViewHolder> reference = iterator.next();
            SplitVoteOptionItemViewHolder h = reference.get();
            if (h == null) {
                iterator.remove();
            } else if (h.equals(holder)) {
                return;
            }
        }//end while
        voteHolders.add(new WeakReference<>(holder));
    }

    /**
     * The max flag goes to the first option with the highest count, since a later equal count does
     * not replace it. Each option except the last gets its share rounded to one decimal. The last
     * gets 100 minus the others, so the rates add up to 100: for example, counts 1, 1 and 1 give
     * 33.3, 33.3 and 100 - 66.6 = 33.4.
     */
    private void updateVotePercentages() {
        VoteOptionsDO maxOptions = voteOptions.get(0);
        int totalCount = 0;
        for (VoteOptionsDO option : voteOptions) {
            if (option.getVote_count() > maxOptions.getVote_count()) {
                maxOptions = option;
            }
            totalCount += option.getVote_count();
        }
        maxOptions.setIsMaxPercenet(true);
        double sum = 100;
        int i = 0;
        int count = voteOptions.size();
        for (; i < count - 1; i++) {
            VoteOptionsDO option = voteOptions.get(i);
            // Computed in float as count * 100 / total * 10 and rounded, so dividing by 10 keeps
            // one decimal. When reached from onChecked, totalCount is at least 1, because the
            // checked option was just incremented.
            double ratio = Math.round(((float) option.getVote_count()) * 100 / totalCount * 10);
            option.setVote_rate(ratio / 10);
            sum -= option.getVote_rate();
        }
        // force totalInPercentage = 100
        voteOptions.get(count - 1).setVote_rate(Math.round(sum * 10) / 10.0);
    }

    /**
     * Requires currentVote to be set. The chosen option id is written into ev_info first, so both
     * the controller post and the VoteUpdateEvent carry the selection.
     */
    public void submitVote(VoteOptionsDO clickOptions) {
        if (currentVote.getEv_info() != null) {
            currentVote.getEv_info().setEvo_id(clickOptions.getEvo_id()); // 改变ID
        }
        fragmentController.postVote(currentVote);
        EventBus.getDefault().post(new VoteUpdateEvent(currentVote.getPosition(), currentVote));
        // 统计
        StatisticsManager.onEventWithParams(PregnancyHomeApp.getContext(),
                new StatisticsManager.StatisticsEvent("")
                        .attachContext(PregnancyHomeApp.getContext()));
        StatisticsManager.onEventWithParams(PregnancyHomeApp.getContext(),
                new StatisticsManager.StatisticsEvent("")
                        .put("from", "")
                        .attachContext(PregnancyHomeApp.getContext()));
        PregnancyHomeStatisticsController.getInstance().postModuleAction(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
    }

    /**
     * Dispatches on the data type of the first element, so the group must be non-empty and every
     * element must be of the class the chosen builder casts to. Unknown types become one
     * GenericModuleBean holding the whole group. The builders append to the moduleList argument,
     * which shadows the field.
     */
    public void addModuleItems(ArrayList<IHomeData> homeDataDOS, List<BaseModuleListBean> moduleList) {
        IHomeData firstData = homeDataDOS.get(0);
        int dataType = firstData.getDataType();
        switch (dataType) {
            case 0:
                addSuggestionModule(homeDataDOS, moduleList, firstData);
                break;
            case 26:
                addAntenatalCareModule(homeDataDOS, moduleList, firstData);
                break;
            case 10:
                addVoteModule(homeDataDOS, moduleList, firstData);
                break;
            case 18:
                addTaskModule(homeDataDOS, moduleList, firstData);
                break;
            default:
                moduleList.add(new GenericModuleBean(homeDataDOS, dataType));
                break;
        }
    }

    private void addVoteModule(ArrayList<IHomeData> homeDataDOS, List<BaseModuleListBean> moduleList, IHomeData firstData) {
        int moduleId = 10;
        ModuleTitleData title = new ModuleTitleData(
                firstData.getName(),
                PregnancyHomeApp.getContext().getString(R.string.vote_title),
                null, moduleId);
        moduleList.add(title);

        // Only the first element is used. It becomes currentVote, which later checks, submissions
        // and the animation end listener act on, and the -1 index below appends the block.
        currentVote = (VoteDO) homeDataDOS.get(0);
        insertVoteItems(moduleList, -1);
    }

    /**
     * Builds the vote block in a temporary list so it can be appended (index < 0) or inserted at
     * index in one step. The block is a header bean, then one option bean per option with its
     * index and a last flag, then a link bean only once an option has been selected.
     */
    private void insertVoteItems(List<BaseModuleListBean> target, int index) {
        List<BaseModuleListBean> temp = new ArrayList<>();

        // title item
        VoteInfoDO infoDo = currentVote.getEv_info();
        ItemModuleBean titleItem = new ItemModuleBean(infoDo == null ? "" : infoDo.getDetail(), 50, 10);
        temp.add(titleItem);

        List<VoteOptionsDO> options = currentVote.getEv_options();
        // voteOptions is replaced with this vote's options, because updateVotePercentages and
        // updateVoteSelectedFlag read it.
        voteOptions.clear();
        int size = options.size();
        for (int i = 0; i < size; i++) {
            VoteOptionsDO o = options.get(i);
            voteOptions.add(o);
            ItemModuleBean option = new ItemModuleBean(o, 49, 10);
            option.setIndex(i);
            option.setLast(i == size - 1);
            temp.add(option);
        }

        // Must run after voteOptions is filled. It only ever sets hasSelectedOption to true and
        // never sets it back to false.
        updateVoteSelectedFlag();
        // 投票成功后 配置选中样式
        VoteLinkDO linkDo = currentVote.getEv_link();
        if (hasSelectedOption && linkDo != null) {
            ItemModuleBean link = new ItemModuleBean(linkDo, 51, 10);
            temp.add(link);
        }

        if (index < 0) {
            target.addAll(temp);
        } else {
            target.addAll(index, temp);
        }
    }

    private void updateVoteSelectedFlag() {
        if (voteOptions.size() == 0) return;

        for (VoteOptionsDO option : voteOptions) {
            if (option.getIsSelected()) {
                hasSelectedOption = true;
                return;
            }
        }
    }

    private void addAntenatalCareModule(ArrayList<IHomeData> homeDataDOS, List<BaseModuleListBean> moduleList, IHomeData firstData) {
        // Refilled from the group because both antenatal click listeners read it later; every
        // element must be a HomeAntenataCareDO.
        antenatalCareList.clear();
        for (IHomeData homeDataDO : homeDataDOS) {
            HomeAntenataCareDO data1 = (HomeAntenataCareDO) homeDataDO;
            antenatalCareList.add(data1);
        }

        int moduleId = 26;
        // The title carries this listener, which reaches the same antenatalCareList through this
        // helper.
        View.OnClickListener moreClickListener = new AntenatalCareMoreClickListener(this);
        ModuleTitleData title = new ModuleTitleData(
                firstData.getName(),
                PregnancyHomeApp.getContext().getString(R.string.home_antenatal_care_title),
                null,
                moduleId,
                moreClickListener);
        moduleList.add(title);

        for (HomeAntenataCareDO careDO : antenatalCareList) {
            ItemModuleBean item = new ItemModuleBean(careDO, 48, moduleId);
            moduleList.add(item);
        }
    }

    private void addTaskModule(ArrayList<IHomeData> homeDataDOS, List<BaseModuleListBean> moduleList, IHomeData firstData) {
        int moduleId = 18;
        ModuleTitleData title = new ModuleTitleData(
                firstData.getName(),
                PregnancyHomeApp.getContext().getString(R.string.home_today_task),
                null, moduleId);
        moduleList.add(title);

        // Refilled, so taskClickListener and the TaskListEvent handler work on the same tasks as
        // the displayed items. Each item records its index and whether it is last.
        taskList.clear();
        for (int i = 0, size = homeDataDOS.size(); i < size; i++) {
            HomeDataTaskDO taskDO = (HomeDataTaskDO) homeDataDOS.get(i);

            taskList.add(taskDO);
            ItemModuleBean item = new ItemModuleBean(taskDO,
                    47, moduleId);
            item.setIndex(i);
            item.setLast(i == size - 1);
            moduleList.add(item);
        }
    }

    /**
     * Appends a title, then one SuggestionModuleBean per suggestion with its index and a last
     * flag. It ends with a see-more bean whose DailyTipsClickListener reads suggestionData, the
     * first suggestion.
     */
    private void addSuggestionModule(ArrayList<IHomeData> homeDataDOS, List<BaseModuleListBean> moduleList, IHomeData firstData) {
        int moduleId = 0;
        ModuleTitleData title = new ModuleTitleData(
                firstData.getName(),
                PregnancyHomeApp.getContext().getString(R.string.home_title_suggestion),
                null, moduleId);
        moduleList.add(title);

        for (int i = 0, size = homeDataDOS.size(); i < size; i++) {
            HomeDataSuggestionDO sgtDo = (HomeDataSuggestionDO) homeDataDOS.get(i);

            SuggestionModuleBean suggestionItem = new SuggestionModuleBean(sgtDo);
            suggestionItem.setIndex(i);
            suggestionItem.setLast(i == size - 1);
            moduleList.add(suggestionItem);
        }

        suggestionData = homeDataDOS.get(0);

        View.OnClickListener dailyTipsClickListener = new DailyTipsClickListener(this);
        BottomSeeMoreBean seeMoreBean = new BottomSeeMoreBean(0, dailyTipsClickListener);
        moduleList.add(seeMoreBean);
    }

    /**
     * Created in a field initializer with this. The listener's constructor only stores the
     * reference, so nothing is read before this constructor finishes.
     */
    private final View.OnClickListener antenatalClickListener = new AntenatalCareClickListener(this);

    private final SuggestionStyleHelper suggestionStyle;

    @NonNull
    public RecyclerView.ViewHolder createViewHolder(int viewType, ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder;
        // View types must match the item types that bindViewHolder casts on. An unknown type gets
        // a plain TextView holder, which bindViewHolder leaves unbound. Type 51 is built from the
        // helper's context instead of the parent.
        switch (viewType) {
            case 43:
                viewHolder = new SplitTitleViewHolder(compactMode, parent);
                break;
            case 54:
                viewHolder = new SplitBottomSeeMoreViewHolder(parent, compactMode);
                break;
            case 46:
                viewHolder = new SplitSuggestionViewHolder(parent, compactMode);
                break;
            case 47:
                viewHolder = new SplitTaskViewHolder(parent, compactMode);
                break;
            case 48:
                viewHolder = new SplitAntenatalCareViewHolder(parent, compactMode);
                break;
            case 49:
                viewHolder = new SplitVoteOptionItemViewHolder(parent, compactMode);
                break;
            case 50:
                viewHolder = new SplitVoteHeaderViewHolder(parent, compactMode);
                break;
            case 51:
                viewHolder = new SplitVoteFooterViewHolder(context, compactMode);
                break;
            default:
                viewHolder = new BaseViewHolder(new TextView(parent.getContext()));
        }
        return viewHolder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, BaseModuleListBean bean) {
        int itemType = bean.getItemType();
        switch (itemType) {
            case 43:
                ((SplitTitleViewHolder) holder).bindData((ModuleTitleData) bean, headerCount);
                break;
            case 54:
                ((SplitBottomSeeMoreViewHolder) holder).bind((BottomSeeMoreBean) bean);
                break;
            case 46:
                bindSuggestion((SplitSuggestionViewHolder) holder, (SuggestionModuleBean) bean);
                break;
            case 47:
                bindTask((SplitTaskViewHolder) holder, (ItemModuleBean) bean);
                break;
            case 48:
                bindAntenatalCare((SplitAntenatalCareViewHolder) holder, (ItemModuleBean) bean);
                break;
            // Vote option holders are registered after binding, so a later check can fade out
            // every live option holder.
            case 49: {
                SplitVoteOptionItemViewHolder voteHolder = (SplitVoteOptionItemViewHolder) holder;
                bindVoteOption(voteHolder, (ItemModuleBean) bean);
                registerVoteHolder(voteHolder);
                break;
            }
            case 50:
                ((SplitVoteHeaderViewHolder) holder).bindData((ItemModuleBean) bean);
                break;
            case 51:
                ((SplitVoteFooterViewHolder) holder).bindData((ItemModuleBean) bean);
                break;
            default:
                break;
        }//end switch
    }

    private void bindVoteOption(SplitVoteOptionItemViewHolder holder, ItemModuleBean bean) {
        holder.bind(bean, hasSelectedOption, voteCheckedListener);
    }

    private void bindAntenatalCare(SplitAntenatalCareViewHolder holder, ItemModuleBean bean) {
        holder.bind(bean, fragmentController, antenatalClickListener);
    }

    private void bindTask(SplitTaskViewHolder holder, ItemModuleBean bean) {
        holder.bindTask(bean, taskClickListener);
    }

    private void bindSuggestion(SplitSuggestionViewHolder holder, SuggestionModuleBean bean) {
        bean.setStyle(suggestionStyle.style);
        // Checks whether the row above is the first row recorded for module type 0. For example,
        // with headerCount 1 and that module starting at list index 0, position 1 is recorded, so
        // a holder at position 2 checks 1 and gets true.
        boolean preItemIsTitle = isFirstSuggestionAt(holder.getAdapterPosition() - 1);

        holder.bind(bean, fragmentController, preItemIsTitle);
    }

    /**
     * 判断该列表位置是否为建议模块的起始位置
     */
    private boolean isFirstSuggestionAt(int wrapperPos) {
        // Negative positions are rejected before the lookup, such as -2 from a holder whose
        // adapter position is -1.
        if (wrapperPos >= 0 && firstPositionByType.get(0) == wrapperPos) {
            return true;
        }
        return false;
    }

    /**
     * 列表刷新后需要进行的操作
     */
    public void rebuildSectionIndex() {
        // All three indexes are rebuilt from scratch. A new section starts wherever the module
        // type differs from the previous bean's. For example, headerCount 2 and module types 18,
        // 18, 18, 0, 0 give firstPositionByType {18:2, 0:5} and sectionPositions [2, 5]. If a
        // module type appears in two separate runs, the later run's position wins.
        firstPositionByType.clear();
        sectionPositions.clear();
        suggestionPositions.clear();
        int preModuleType = -1;
        for (int i = 0; i < moduleList.size(); i++) {
            BaseModuleListBean bean = moduleList.get(i);
            int adapterPos = i + headerCount;

            if (bean.getItemType() == 46) {
                suggestionPositions.add(adapterPos);
            }

            int moduleType = bean.getModuleType();
            if (moduleType != preModuleType) {
                firstPositionByType.put(moduleType, adapterPos);
                sectionPositions.add(adapterPos);
                preModuleType = moduleType;
            }
        }//end for
    }

    /**
     * Returns the live list, which rebuildSectionIndex clears and refills, so callers see later
     * changes.
     */
    public List<Integer> getSectionPositions() {
        return sectionPositions;
    }

    public List<Integer> getSuggestionPositions() {
        return suggestionPositions;
    }

    public void onEventMainThread(TaskListEvent event) {
        // A null or empty task list is ignored and the module keeps its old items.
        if (event.tasks == null || event.tasks.isEmpty()) return;

        boolean sizeChanged = taskList.size() != event.tasks.size();
        taskList.clear();
        taskList.addAll(event.tasks);

        // Old task beans are removed from the task module's first row onward, and the new ones go
        // where the first old one was. If none is found, the tasks are stored but the bean list is
        // left unchanged.
        int firstIndex = removeItemsOfTypeFrom(47, 18);
        if (firstIndex < 0) return;

        List<BaseModuleListBean> taskList = new ArrayList<>();
        for (int i = 0, size = this.taskList.size(); i < size; i++) {
            HomeDataTaskDO taskDO = this.taskList.get(i);
            ItemModuleBean item = new ItemModuleBean(taskDO,
                    47, 18);
            item.setIndex(i);
            item.setLast(i == size - 1);
            taskList.add(item);
        }
        moduleList.addAll(firstIndex, taskList);

        // Positions only shift when the item count changes, so the index is rebuilt only then; a
        // same-size update keeps every stored position valid.
        if (sizeChanged) {
            rebuildSectionIndex();
        }
        listChangedListener.onListBeanListChanged();
    }

    /**
     * Converts the module's recorded first row to a list index, for example adapter position 3
     * with headerCount 1 gives index 2. From there it collects every bean of the given item type
     * to the end of the list, not only inside that module, and removes them. It returns the list
     * index of the first one removed, or -1.
     */
    private int removeItemsOfTypeFrom(int didItemType, int moduleId) {
        int wrapPos = firstPositionByType.get(moduleId);
        int firstIndex = wrapPos - headerCount;

        List<BaseModuleListBean> remove = new ArrayList<>();
        int firstItemIndex = -1;
        for (int i = firstIndex; i < moduleList.size(); i++) {
            BaseModuleListBean old = moduleList.get(i);
            if (old.getItemType() == didItemType) {
                if (firstItemIndex == -1) {
                    firstItemIndex = i;
                }
                remove.add(old);
            }
        }//end for
        moduleList.removeAll(remove);
        return firstItemIndex;
    }

    /**
     * Set to the first suggestion when the module is built or refreshed; DailyTipsClickListener
     * reads it.
     */
    IHomeData suggestionData;

    public void onEventMainThread(SuggestionRefreshEvent event) {
        // Only the two accepted event types refresh suggestions; any other type returns at once.
        if (!("".equals(event.type) || "suggestion".equals(event.type))) {
            return;
        }
        List<HomeDataSuggestionDO> list = event.suggestions;
        // An empty result shows a toast and keeps the old items. The message is the network-broken
        // text when no network is available.
        if (list == null || list.isEmpty()) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.network_broken));
            } else {
                ToastUtils.showToast(context, "");
            }
            return;
        }
        int orgSize = moduleList.size();

        // -1 means no suggestion beans were found from the module start, so there is nowhere to
        // insert the new ones.
        int firstIndex = removeItemsOfTypeFrom(46, 0);
        if (firstIndex < 0) {
            LogUtils.e(LOG_TAG, "No suggestion item removed!!!");
            return;
        }

        List<BaseModuleListBean> newList = new ArrayList<>();
        suggestionData = list.get(0);
        for (int i = 0, size = list.size(); i < size; i++) {
            HomeDataSuggestionDO sgtDo = list.get(i);

            SuggestionModuleBean suggestionItem = new SuggestionModuleBean(sgtDo);
            suggestionItem.setIndex(i);
            suggestionItem.setLast(i == size - 1);
            newList.add(suggestionItem);
        }
        if (!newList.isEmpty()) {
            moduleList.addAll(firstIndex, newList);
        }

        // Reindexing and the listener call happen only when the total bean count changed.
        if (moduleList.size() != orgSize) {
            rebuildSectionIndex();
            listChangedListener.onListBeanListChanged();
        }
    }

    public void onEventMainThread(ExpertLinkEvent event) {
        if (!("inline".equals(event.type) || "course".equals(event.type))) {
            return;
        }
        if (expertList.isEmpty()) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.network_broken));
            } else {
                ToastUtils.showToast(context, "");
            }
            return;
        }

        // Experts are matched by id. A course event marks matching type 1 experts as bought, and
        // an inline event marks matching type 2 experts as reserved. The listener is called after
        // the loop whether or not any id matched.
        for (HomeRecommendDOItemsColumnExpertList expert : expertList) {
            if (expert.getId() != event.id) {
                continue;
            }
            if (("course".equals(event.type))) {
                if (expert.getType() == 1) {
                    expert.setIs_buy(1);
                }
            } else if (("inline".equals(event.type))) {
                if (expert.getType() == 2) {
                    expert.setIs_reservation_join(1);
                }
            }
        }
        listChangedListener.onListBeanListChanged();
    }

    /**
     * Returns the first bean with that item type, or null when there is none.
     */
    private BaseModuleListBean findBeanByType(int type) {
        for (BaseModuleListBean bean : moduleList) {
            if (bean.getItemType() == type) return bean;
        }//end for
        return null;
    }

    public void onEventMainThread(CalendarChangeEvent event) {
        // Only the first antenatal care item is considered, and only when its time equals the
        // event's careTime.
        BaseModuleListBean bean = findBeanByType(48);
        if (!(bean instanceof ItemModuleBean)) {
            return;
        }
        ItemModuleBean old = (ItemModuleBean) bean;
        HomeAntenataCareDO antenataCareDO = (HomeAntenataCareDO) old.getData();
        if (antenataCareDO.getTime() != event.careTime) {
            return;
        }
        // The clone keeps the current calendar's settings; only its time is replaced by the
        // event's millis.
        Calendar calendarCurrent = Calendar.getInstance();
        Calendar calendarSelecte = (Calendar) calendarCurrent.clone();
        calendarSelecte.setTimeInMillis(event.timeMillis);

        long diffdays = DateUtil.getDaysBetween(calendarCurrent, calendarSelecte);
        // Within three days, the item's show date becomes the day after the selected date and the
        // list is refreshed in place. Otherwise a refresh event for module 26 is posted instead.
        if (diffdays <= 3) { // 当前产检项对应的日程时间在三天内
            Calendar selectedDay = DateUtil.toCalendar(event.timeMillis);
            Calendar nextDay = DateUtil.addDays(selectedDay, 1);
            antenataCareDO.setShowDate(nextDay);
            listChangedListener.onListBeanListChanged();
        } else {
            EventBus.getDefault().post(new ModuleRefreshEvent(26, ModuleRefreshEvent.ACTION_REFRESH));
        }
    }

    private boolean registeredToBus;

    /**
     * The flag makes a second call do nothing.
     */
    public void unregisterFromBus() {
        if (registeredToBus) {
            EventBus.getDefault().unregister(this);
            registeredToBus = false;
        }
    }

    /**
     * Called after the bean list or bean data changes, so the owner can refresh its adapter.
     */
    public interface OnListBeanListChangedListener {
        void onListBeanListChanged();
    }

    private final OnListBeanListChangedListener listChangedListener;

    /**
     * Replaces the vote block in place and sets currentVote to the new vote. The link and option
     * beans come after the header, so removing them first leaves the header's index unchanged, and
     * the new block is inserted at that index. With no header found the index is -1 and the block
     * is appended at the end.
     */
    public void bindVoteData(@NonNull VoteDO vote) {
        // 移除旧的投票链接与选项
        removeItemsOfTypeFrom(51, 10);
        removeItemsOfTypeFrom(49, 10);

        int headerIndex = removeItemsOfTypeFrom(50, 10);
        this.currentVote = vote;
        insertVoteItems(moduleList, headerIndex);
    }
}
