/*
 * Builds, binds and keeps up to date the rows of several home-screen modules (daily suggestions,
 * tasks, a vote and antenatal care). These rows live in a caller-owned list of HomeItem that
 * starts at a given offset inside a larger RecyclerView. buildItems turns one module's data into
 * rows, createViewHolder and bindViewHolder map row types to holders, and refreshItemIndexes
 * caches where each module starts so that later edits can find it. EventBus events and vote
 * callbacks edit that list in place, then call RefreshCallback.refresh. The helper registers on
 * EventBus when constructed and is released with unregister.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter2;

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
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.util.DateUtils2;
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
import com.oblatia.pregnancy.ybbhome.event.HomeDataEvent;
import com.oblatia.pregnancy.ybbhome.event.OffsetEvent;
import com.oblatia.pregnancy.ybbhome.event.TextPositionEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.TaskAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ClickHomeItem;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.HomeItem;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ListHomeItem;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ObjectHomeItem;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.SuggestionHomeItem;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.TextHomeItem;
import com.oblatia.pregnancy.ybbhome.ui.home.viewholder.AntenatalCareViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.viewholder.BottomSeeMoreViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.viewholder.ModuleTitleViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.viewholder.SuggestionViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.viewholder.TaskViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.viewholder.VoteHeaderViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.viewholder.VoteOptionViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.viewholder.VoteViewHolder;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.event.DateChangedEvent;
import com.oblatia.pregnancy.ybbtools.event.TaskConverter;
import com.oblatia.pregnancy.ybbtools.event.VoteItem;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 1、初始化时，传入Items
 * 2、创建列表时，传入Items
 * 3、回调，顺序遍历，刷新数据
 */

public class SplitItemsHelper {
    private static final String TAG = "SplitItemsHelper";
    /**
     * Shared with the caller and edited in place by the event handlers and vote callbacks. The
     * positions cached by refreshItemIndexes go stale after each structural change until it runs
     * again.
     */
    private final List<HomeItem> items;

    private boolean registered;
    private final HomeImageOptions helper;

    /**
     * Maps each view type to the absolute position where the latest run of that type begins. It is
     * filled by refreshItemIndexes and read by removeItemsOfType and isFirstSuggestion.
     */
    private final SparseIntArray typeIndexes = new SparseIntArray();
    /**
     * Absolute positions where each run of equal view types begins, in list order.
     */
    private final List<Integer> firstPositions = new ArrayList<>();
    /**
     * Absolute positions of every suggestion row (item type 46).
     */
    private final List<Integer> suggestionPositions = new ArrayList<>();

    final HomeFragmentController controller;

    private final boolean compact;
    private final int offset;
    final Context context;

    /**
     * The current task data. buildTaskItems and TaskConverter events replace it, and each click
     * hands it whole to TaskAdapter.openTask.
     */
    private final List<HomeDataTaskDO> tasks = new ArrayList<>();
    private TaskViewHolder.TaskClickListener taskClickListener = new TaskViewHolder.TaskClickListener() {
        @Override
        public void onTaskClick(Context context, HomeDataTaskDO taskDO) {
            // Clicks are ignored until tasks holds at least one entry.
            if (!tasks.isEmpty()) {
                TaskAdapter.openTask(context, taskDO, controller, tasks);
            }
        }
    };

    private final List<HomeRecommendDOItemsColumnExpertList> expertItems = new ArrayList<>();
    /**
     * The first suggestion of the latest build or refresh. DailyTipsClickListener reads it, and it
     * stays null until suggestions are built.
     */
    IHomeData firstItem;

    /**
     * Mirrors the options of the current vote in display order; updateVoteRates rewrites their
     * rates in place.
     */
    private final List<VoteOptionsDO> voteOptions = new ArrayList<>();
    /**
     * Becomes true on the first selection, or when loaded options already carry a selection, and
     * no code here sets it back to false. It decides how option rows bind and whether the link row
     * is added at build time.
     */
    private boolean hasSelectedOption;
    private VoteDO vote;
    /**
     * Shared with the two antenatal click listeners, which read it at click time.
     */
    final List<HomeAntenataCareDO> antenatalCares = new ArrayList<>();
    /**
     * Main-looper handler used to delay the fade animations after a vote.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * offset：这些条目在整个列表中之前的位置数
     */
    public SplitItemsHelper(Context context, List<HomeItem> items,
                            HomeFragmentController controller,
                            boolean compact, int offset,
                            @NonNull RefreshCallback refreshCallback) {
        this.items = items;
        this.controller = controller;
        this.compact = compact;
        this.offset = offset;
        this.context = context;
        helper = new HomeImageOptions(context, compact);

        // Registers during construction, so the instance receives the onEventMainThread events
        // from the moment it exists until unregister is called.
        EventBus.getDefault().register(this);
        registered = true;

        this.refreshCallback = refreshCallback;
    }

    /**
     * Scans from the end, so it returns the index of the last row of the given item type, or -1
     * when there is none.
     */
    private int lastIndexOfType(int type) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getItemType() == type) {
                return i;
            }
        }
        return -1;
    }

    private void openVoteLink(boolean showTips, VoteDO vote) {
        try {
            // Any exception here, such as from a missing link or value, is printed and swallowed,
            // so the exposure is skipped without affecting the caller.
            Uri uri = Uri.parse(vote.getEv_link().getLink_value());
            // Only the tips_id query parameter is forwarded; it is null when the link has none.
            String tipsId = uri.getQueryParameter("tips_id");
            controller.exposeTips(context, tipsId, showTips, 1, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after the items list changes so that the owning adapter can redraw.
     */
    public interface RefreshCallback {
        void refresh();
    }

    private final VoteOptionViewHolder.VoteSelectListener voteOptionListener = new VoteOptionViewHolder.VoteSelectListener() {
        @Override
        public void onSelect(VoteOptionsDO option) {
            // Applies the vote locally first: it sets the option's count and selected flag,
            // recomputes the rates, and only then lets onVoteOptionSelected submit the vote.
            hasSelectedOption = true;
            EventTracker.trackEvent(ToolInjector.getContext(), "");
            option.setVote_count(option.getVote_count() + 1);
            option.setIsSelected(true);
            updateVoteRates();
            onVoteOptionSelected(option);
            // The fade animations start 150 ms later on the main looper, after the rates are
            // updated.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshVoteListeners();
                }
            }, 150);

        }
    };

    /**
     * Holds weak references so that recycled option holders are not kept alive; cleared entries
     * are dropped whenever the list is walked.
     */
    private final List<WeakReference<VoteOptionViewHolder>> voteListeners = new ArrayList<>();

    /**
     * 只有第一个仍存活的选项在动画结束后插入投票链接
     */
    private void refreshVoteListeners() {
        Iterator<WeakReference<VoteOptionViewHolder>> iterator = voteListeners.iterator();
        boolean animated = false;
        while (iterator.hasNext()) {
            WeakReference<VoteOptionViewHolder> reference = iterator.next();
            VoteOptionViewHolder holder = reference.get();
            if (holder == null) {
                iterator.remove();
                continue;
            }
            // Only one holder receives voteLinkListener; otherwise the link row would be inserted
            // once per option.
            if (!animated) {
                animated = true;
                holder.startFadeAnimation(voteLinkListener);
            } else {
                holder.startFadeAnimation(null);
            }
        }
    }

    private void registerVoteListener(VoteOptionViewHolder holder) {
        Iterator<WeakReference<VoteOptionViewHolder>> iterator = voteListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<VoteOptionViewHolder> reference = iterator.next();
            VoteOptionViewHolder h = reference.get();
            if (h == null) {
                iterator.remove();
                continue;
            }
            // A holder that is bound again stays listed only once, so rebinding does not repeat
            // its animation.
            if (h.equals(holder)) {
                return;
            }
        }
        voteListeners.add(new WeakReference<>(holder));
    }

    /**
     * 最后一项取剩余比例，保证总和为100
     */
    private void updateVoteRates() {
        // voteOptions must hold at least one option. The flag goes to the first option with the
        // strictly highest count, so a tie keeps the earliest option.
        VoteOptionsDO max = voteOptions.get(0);
        int total = 0;
        for (VoteOptionsDO option : voteOptions) {
            if (option.getVote_count() > max.getVote_count()) {
                max = option;
            }
            total += option.getVote_count();
        }

        max.setIsMaxPercenet(true);
        double newTotal = 100;
        int size = voteOptions.size();
        int last = size - 1;
        for (int i = 0; i < last; i++) {
            VoteOptionsDO option = voteOptions.get(i);
            // Each rate is rounded to one decimal in float arithmetic. For counts 1, 1, 1 (total
            // 3), the first two options get 33.3 and the last gets 100 - 66.6 = 33.4. For counts
            // 2, 1, the options get 66.7 and 33.3.
            double calc = Math.round((float) option.getVote_count() * 100 / total * 10) / 10.0d;
            option.setVote_rate(calc);
            newTotal -= option.getVote_rate();
        }
        voteOptions.get(last).setVote_rate(Math.round(newTotal * 10) / 10.0d);
    }

    private VoteOptionViewHolder.AnimationEndCallback voteLinkListener = new VoteOptionViewHolder.AnimationEndCallback() {
        @Override
        public void onEnd() {
            if (vote == null) {
                return;
            }
            VoteLinkDO link = vote.getEv_link();
            if (link == null) {
                return;
            }
            // The link row goes right after the last option row: with the header at 0 and options
            // at 1 and 2, it is inserted at 3. Indexes are recomputed before the adapter is
            // refreshed.
            int index = lastIndexOfType(49);
            if (index < 0) {
                return;
            }
            items.add(index + 1, new ObjectHomeItem(link, 51, 10));
            refreshItemIndexes();
            refreshCallback.refresh();
            // The exposure flag on the link object limits the tips exposure to one call per link.
            if (!link.isExposure()) {
                link.setExposure(true);
                openVoteLink(false, vote);
            }
        }
    };

    public void onVoteOptionSelected(VoteOptionsDO option) {
        // Records the chosen option id on the vote info when present, then submits the whole vote
        // and broadcasts it as a VoteItem carrying the vote's position.
        if (vote.getEv_info() != null) {
            vote.getEv_info().setEvo_id(option.getEvo_id());
        }
        controller.submitVote(vote);
        EventBus.getDefault().post(new VoteItem(vote.getPosition(), vote));
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addMode(PregnancyHomeApp.getContext()));
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", "")
                .addMode(PregnancyHomeApp.getContext()));

        PregnancyHomeStatisticsController.getInstance().showModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
    }

    public void buildItems(ArrayList<IHomeData> data, List<HomeItem> outputItems) {
        // The builder is chosen by the data type of the first entry, so data must be non-empty and
        // each entry is cast to that builder's type. Unknown types become a single ListHomeItem
        // that holds the whole list.
        IHomeData first = data.get(0);
        int viewType = first.getDataType();
        switch (viewType) {
            case 0: {
                buildSuggestionItems(data, outputItems, first);
                break;
            }
            case 18: { // 任务
                buildTaskItems(data, outputItems, first);
                break;
            }
            case 10: {
                buildVoteItems(data, outputItems, first);
                break;
            }
            case 26: {
                buildAntenatalItems(data, outputItems, first);
                break;
            }
            default: {
                outputItems.add(new ListHomeItem(data, viewType));
                break;
            }
        }
    }

    private void buildVoteItems(ArrayList<IHomeData> data, List<HomeItem> outputItems, IHomeData first) {
        outputItems.add(new TextHomeItem(first.getName(), PregnancyHomeApp.getContext().getString(R.string.vote_title),
                null, 10));
        // Only the first entry is taken as the vote.
        vote = (VoteDO) data.get(0);
        // Passing -1 makes addVoteItems append rather than insert.
        addVoteItems(outputItems, -1);
    }

    private void addVoteItems(List<HomeItem> outputItems, int pos) {
        // Collects the vote rows locally so they can be added in one step, appended when pos < 0
        // and inserted at pos otherwise. The order is kept: header, options, then the link.
        List<HomeItem> items = new ArrayList<>();
        VoteInfoDO info = vote.getEv_info();
        // A vote without info still gets a header row, with an empty detail.
        items.add(new ObjectHomeItem(info == null ? "" : info.getDetail(), 50, 10));
        List<VoteOptionsDO> options = vote.getEv_options();
        // voteOptions is rebuilt so that rate updates act on this vote's option objects.
        voteOptions.clear();
        for (int i = 0, size = options.size(); i < size; i++) {
            VoteOptionsDO option = options.get(i);
            voteOptions.add(option);
            ObjectHomeItem item = new ObjectHomeItem(option, 49,
                    10);
            // The layout type is the row's index within the module, and only the last row hides
            // its divider; the task and suggestion builders follow the same rule.
            item.setLayoutType(i);
            item.setDividerHidden(i == size - 1);
            items.add(item);
        }

        // Must run after voteOptions is refilled, because it looks for a selected option there.
        checkSelectedOption();

        VoteLinkDO link = vote.getEv_link();
        // At build time the link row appears only once an option is selected; before that,
        // voteLinkListener adds it after the fade animation.
        if (hasSelectedOption && link != null) {
            items.add(new ObjectHomeItem(link, 51, 10));
        }
        if (pos < 0) {
            outputItems.addAll(items);
        } else {
            outputItems.addAll(pos, items);
        }
    }

    private void checkSelectedOption() {
        if (voteOptions.size() == 0) {
            return;
        }
        // Only ever sets the flag to true, so an earlier true survives even if no option of a new
        // vote is selected.
        for (VoteOptionsDO option : voteOptions) {
            if (option.getIsSelected()) {
                this.hasSelectedOption = true;
                break;
            }
        }
    }

    private void buildAntenatalItems(ArrayList<IHomeData> data, List<HomeItem> outputItems, IHomeData first) {
        // Every entry must be a HomeAntenataCareDO; the copy is kept for the click listeners.
        antenatalCares.clear();
        for (IHomeData antenatal : data) {
            HomeAntenataCareDO task = (HomeAntenataCareDO) antenatal;
            antenatalCares.add(task);
        }
        // The title row gets the list click listener, while each care row (item type 48) gets
        // antenatalClickListener when it is bound.
        View.OnClickListener onClickListener = new AntenatalListClickListener(this);
        outputItems.add(new TextHomeItem(first.getName(), PregnancyHomeApp.getContext().getString(R.string.home_antenatal_care_title),
                null, 26, onClickListener));
        for (HomeAntenataCareDO care : antenatalCares) {
            outputItems.add(new ObjectHomeItem(care, 48, 26));
        }
    }

    private void buildTaskItems(ArrayList<IHomeData> data, List<HomeItem> outputItems, IHomeData first) {
        outputItems.add(new TextHomeItem(first.getName(), PregnancyHomeApp.getContext().getString(R.string.home_today_task),
                null, 18));
        // tasks is replaced so that the click listener and TaskConverter events work on the same
        // entries that are shown.
        tasks.clear();
        for (int i = 0, size = data.size(); i < size; i++) {
            HomeDataTaskDO task = (HomeDataTaskDO) data.get(i);
            tasks.add(task);
            ObjectHomeItem item = new ObjectHomeItem(task, 47,
                    18);
            item.setLayoutType(i);
            item.setDividerHidden(i == size - 1);
            outputItems.add(item);
        }
    }

    /**
     * 每日一贴
     */
    private void buildSuggestionItems(ArrayList<IHomeData> data, List<HomeItem> outputItems, IHomeData first) {
        outputItems.add(new TextHomeItem(first.getName(), PregnancyHomeApp.getContext().getString(R.string.home_title_suggestion),
                null, 0));
        for (int i = 0, size = data.size(); i < size; i++) {
            HomeDataSuggestionDO babyDevelop = (HomeDataSuggestionDO) data.get(i);
            SuggestionHomeItem item = new SuggestionHomeItem(babyDevelop);
            item.setLayoutType(i);
            item.setDividerHidden(i == size - 1);
            outputItems.add(item);
        }
        // firstItem and the trailing ClickHomeItem let DailyTipsClickListener open today's content
        // at the first suggestion's position.
        firstItem = data.get(0);
        final View.OnClickListener onClickListener = new DailyTipsClickListener(this);
        outputItems.add(new ClickHomeItem(0, onClickListener));
    }

    /**
     * One instance serves every care row, and it always opens the first care in antenatalCares,
     * whichever row was clicked.
     */
    private final View.OnClickListener antenatalClickListener = new AntenatalCareClickListener(this);

    @NonNull
    public RecyclerView.ViewHolder createViewHolder(int viewType, ViewGroup parent) {
        switch (viewType) {
            case 43: {
                return new ModuleTitleViewHolder(compact, parent);
            }
            case 46:
                return new SuggestionViewHolder(parent, compact);
            case 47: {
                return new TaskViewHolder(parent, compact);
            }
            case 51: {
                return new VoteViewHolder(context, compact);
            }
            case 49: { // 投票选项
                return new VoteOptionViewHolder(parent, compact);
            }
            case 48: { // 产前检查项
                return new AntenatalCareViewHolder(parent, compact);
            }
            case 50: { // 投票标题
                return new VoteHeaderViewHolder(parent, compact);
            }
            case 54: {
                return new BottomSeeMoreViewHolder(parent, compact);
            }
            // Unknown types get a bare TextView holder, and bindViewHolder leaves such rows
            // untouched.
            default:
                return new BaseViewHolder(new TextView(parent.getContext()));
        }
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, HomeItem item) {
        // Each case casts the holder and item to the types that createViewHolder and the builders
        // use for that type, so the two switches must stay in step.
        int itemType = item.getItemType();
        switch (itemType) {
            case 46: {
                bindSuggestion((SuggestionViewHolder) holder, (SuggestionHomeItem) item);
                break;
            }
            case 43: {
                ((ModuleTitleViewHolder) holder).bindTitle((TextHomeItem) item, offset);
                break;
            }
            case 49: { // 投票选项
                VoteOptionViewHolder h = (VoteOptionViewHolder) holder;
                bindVoteOption(h, (ObjectHomeItem) item);
                // Registered after binding so that refreshVoteListeners can animate every option
                // holder that is still alive.
                registerVoteListener(h);
                break;
            }
            case 48: {
                bindAntenatalCare((AntenatalCareViewHolder) holder, (ObjectHomeItem) item);
                break;
            }
            case 50: { // 投票标题
                ((VoteHeaderViewHolder) holder).bindHeader((ObjectHomeItem) item);
                break;
            }
            case 54: {
                ((BottomSeeMoreViewHolder) holder).bind((ClickHomeItem) item);
                break;
            }
            case 47: {
                bindTask((TaskViewHolder) holder, (ObjectHomeItem) item);
                break;
            }
            case 51: {
                ((VoteViewHolder) holder).bindVote((ObjectHomeItem) item);
                break;
            }
            default:
                break;
        }
    }

    private void bindVoteOption(VoteOptionViewHolder holder, ObjectHomeItem item) {
        holder.bind(item, hasSelectedOption, voteOptionListener);
    }


    private void bindAntenatalCare(AntenatalCareViewHolder holder, ObjectHomeItem item) {
        holder.bind(item, controller, antenatalClickListener);
    }

    private void bindTask(TaskViewHolder holder, ObjectHomeItem item) {
        holder.bindTask(item, taskClickListener);
    }

    private void bindSuggestion(SuggestionViewHolder holder, SuggestionHomeItem item) {
        item.setImageConfig(helper.largeImageOptions);
        // The position minus one is the row just before this one. For offset 5, with the title at
        // 5 and suggestions at 6 and 7, only the row at 6 gives 5, which matches the cached start
        // of view type 0.
        holder.bindData(item, controller, isFirstSuggestion(holder.getAdapterPosition() - 1));
    }

    private boolean isFirstSuggestion(int position) {
        // Positions below 0 never count; this covers a holder without an adapter position (-1,
        // giving -2).
        return position >= 0 && typeIndexes.get(0) == position;
    }

    public void refreshItemIndexes() {
        typeIndexes.clear();
        firstPositions.clear();
        suggestionPositions.clear();
        // Walks the list once. Suggestion rows are recorded one by one, and a start is recorded
        // whenever the view type differs from the previous row's. For offset 5 and view types 0,
        // 0, 0, 18, 18, this gives typeIndexes {0: 5, 18: 8} and firstPositions [5, 8]. A type
        // that appears in two separate runs keeps the later start.
        int prev = -1;
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            int position = i + offset;
            int itemType = item.getItemType();
            if (itemType == 46) {
                suggestionPositions.add(position);
            }
            int type = item.getViewType();
            if (type != prev) {
                typeIndexes.put(type, position);
                firstPositions.add(position);
                prev = type;
            }
        }
    }

    /**
     * The registered flag makes every call after the first do nothing.
     */
    public void unregister() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    /**
     * Returns the live list, which the next refreshItemIndexes clears and refills.
     */
    public List<Integer> getFirstPositions() {
        return firstPositions;
    }

    /**
     * Also a live list, rebuilt by refreshItemIndexes.
     */
    public List<Integer> getSuggestionPositions() {
        return suggestionPositions;
    }

    public void onEventMainThread(TaskConverter event) {
        // A missing or empty task list is ignored, and the current rows stay.
        if (event.tasks == null || event.tasks.isEmpty()) {
            return;
        }
        // Positions after the task module shift only when the number of tasks changes, so indexes
        // are recomputed only then; the adapter is refreshed either way.
        boolean needRefreshItems = tasks.size() != event.tasks.size();
        tasks.clear();
        tasks.addAll(event.tasks);

        // If no task rows are found, tasks stays updated but no rows are rebuilt.
        int index = removeItemsOfType(47, 18);
        if (index < 0) {
            return;
        }

        ArrayList<HomeItem> list = new ArrayList<>();
        for (int i = 0, size = tasks.size(); i < size; i++) {
            HomeDataTaskDO task = tasks.get(i);
            ObjectHomeItem item = new ObjectHomeItem(task, 47,
                    18);
            item.setLayoutType(i);
            item.setDividerHidden(i == size - 1);
            list.add(item);
        }
        // The new rows go where the first old task row was.
        items.addAll(index, list);

        if (needRefreshItems) {
            refreshItemIndexes();
        }
        refreshCallback.refresh();
    }

    /**
     * 从模块起始位置开始移除指定类型的条目，返回第一个被移除条目的下标，没有则返回-1
     */
    private int removeItemsOfType(int itemType, int viewType) {
        // Relies on typeIndexes from the last refreshItemIndexes run; subtracting offset turns the
        // cached absolute start into an index in items.
        int position = typeIndexes.get(viewType) - offset;
        ArrayList<HomeItem> toRemove = new ArrayList<>();
        int index = -1;
        // Every matching row from the module start to the end of the list is removed. For item
        // type 49 in rows header, option, option, link starting at 0, indexes 1 and 2 are removed
        // and 1 is returned.
        for (int i = position; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (item.getItemType() == itemType) {
                if (index == -1) {
                    index = i;
                }
                toRemove.add(item);
            }
        }
        items.removeAll(toRemove);
        return index;
    }

    private final RefreshCallback refreshCallback;

    public void onEventMainThread(HomeDataEvent event) {
        // Events with any other title are ignored.
        if (!"".equals(event.title) && !"suggestion".equals(event.title)) {
            return;
        }
        List<IHomeData> data = (List<IHomeData>) event.data;
        // With no data nothing is replaced: a network-broken toast is shown when the network is
        // down, and another toast otherwise.
        if (data == null || data.isEmpty()) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.network_broken));
            } else {
                ToastUtils.showToast(context, "");
            }
            return;
        }

        int originSize = items.size();

        // The old suggestion rows are removed first, and their first index becomes the insertion
        // point for the new ones.
        int index = removeItemsOfType(46, 0);
        if (index < 0) {
            LogUtil.e(TAG, "No suggestion item removed!!!");
            return;
        }

        List<HomeItem> list = new ArrayList<>();
        firstItem = data.get(0);
        for (int i = 0, size = data.size(); i < size; i++) {
            HomeDataSuggestionDO babyDevelop = (HomeDataSuggestionDO) data.get(i);
            SuggestionHomeItem item = new SuggestionHomeItem(babyDevelop);
            item.setLayoutType(i);
            item.setDividerHidden(i == size - 1);
            list.add(item);
        }
        if (!list.isEmpty()) {
            items.addAll(index, list);
        }

        // Indexes are recomputed and the adapter refreshed only when the row count differs from
        // what it was before the event.
        if (items.size() != originSize) {
            refreshItemIndexes();
            refreshCallback.refresh();
        }
    }

    public void onEventMainThread(TextPositionEvent event) {
        if ("inline".equals(event.text) // 预约
                || "course".equals(event.text)) { // 课程购买
            // event.position is matched against expert item ids. "course" marks type-1 items as
            // bought, and "inline" marks type-2 items as joined; other types are left alone. With
            // no expert items, a toast is shown instead.
            if (!expertItems.isEmpty()) {
                for (HomeRecommendDOItemsColumnExpertList item : expertItems) {
                    if (item.getId() == event.position) {
                        if ("course".equals(event.text)) {
                            if (item.getType() == 1) {
                                item.setIs_buy(1);
                            }
                        } else if ("inline".equals(event.text)) {
                            if (item.getType() == 2) {
                                item.setIs_reservation_join(1);
                            }
                        }
                    }
                }
                refreshCallback.refresh();
            } else {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.network_broken));
                } else {
                    ToastUtils.showToast(context, "");
                }
            }
        }
    }

    /**
     * Returns the first row of the given item type in list order, or null.
     */
    private HomeItem findItemOfType(int type) {
        for (HomeItem item : items) {
            if (item.getItemType() == type) {
                return item;
            }
        }
        return null;
    }

    public void onEventMainThread(DateChangedEvent event) {
        // Only the first care row (item type 48) is checked, and only when its care time equals
        // the event's.
        HomeItem item = findItemOfType(48);
        if (!(item instanceof ObjectHomeItem)) {
            return;
        }
        HomeAntenataCareDO antenatal = (HomeAntenataCareDO) ((ObjectHomeItem) item).getData();
        if (antenatal.getTime() != event.careTime) {
            return;
        }
        // selected starts as a clone of now, so both calendars share its time zone and settings
        // before the event's time is applied.
        Calendar now = Calendar.getInstance();
        Calendar selected = (Calendar) now.clone();
        selected.setTimeInMillis(event.dateMillis);
        // A date more than 3 days away, as counted by DateUtils2.daysBetweenCalendars, is not
        // shown; instead an OffsetEvent carrying 26, the antenatal data type used in buildItems,
        // is posted.
        if (DateUtils2.daysBetweenCalendars(now, selected) > 3) {
            EventBus.getDefault().post(new OffsetEvent(26, OffsetEvent.DEFAULT_VALUE));
            return;
        }
        // Otherwise the care's display date is set in format style 1, and the adapter is redrawn.
        antenatal.setShowDate(DateUtils2.formatByStyle(DateUtils2.toCalendar(event.dateMillis), 1));
        refreshCallback.refresh();
    }

    public void updateVote(@NonNull VoteDO vote) {
        // Removes the link, option and header rows, and the header's former index becomes the
        // insertion point, so the rebuilt rows take its place. If no header is found, the index is
        // -1 and addVoteItems appends the rows at the end.
        removeItemsOfType(51, 10);
        removeItemsOfType(49, 10);
        int index = removeItemsOfType(50, 10);
        // vote is replaced before addVoteItems runs, since that method reads it.
        this.vote = vote;
        addVoteItems(items, index);
    }
}
