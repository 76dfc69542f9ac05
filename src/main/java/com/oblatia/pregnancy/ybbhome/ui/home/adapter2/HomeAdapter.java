/*
 * Turns a list of per-module data lists into flat list rows for a RecyclerView host, and creates
 * and binds view holders either through a per-type module or through the split-items helper.
 * updateData fills dataList with copies of the valid input lists, and the helper expands each copy
 * into itemList, which getItemCount, getItemViewType and onBindViewHolder read by index. dataList
 * is the same list object the exposure helper searches, and itemList is the same object handed to
 * the split-items helper, so both see changes made here. Ad settings and ad data are cached here
 * and handed to each module when it binds.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.HomeItem;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ListHomeItem;
import com.oblatia.pregnancy.ybbhome.ui.home.module.BaseHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.HomeModuleAntenatalCare;
import com.oblatia.pregnancy.ybbhome.ui.home.module.HomeModuleAskAnswer;
import com.oblatia.pregnancy.ybbhome.ui.home.module.HomeModuleBScan;
import com.oblatia.pregnancy.ybbhome.ui.home.module.HomeModuleBabyBirth;
import com.oblatia.pregnancy.ybbhome.ui.home.module.CanDoHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.EducationCardHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.GoodHabitHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.RecordPeriodHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.ShortcutHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.SuggestHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.TaskHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.VaccineHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.VoteHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.DummyHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.BaseModuleViewHolder;
import com.oblatia.pregnancy.ybbhome.event.OffsetEvent;
import com.oblatia.sdk.core.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Creates and binds the home list items and caches one module per module type.
 */

public class HomeAdapter {

    /**
     * One copied list per module, each non-empty with a non-null first item whose data type
     * identifies the module; lookups by type read only get(0).
     */
    private final List<List<? extends IHomeData>> dataList = new ArrayList<>();

    /**
     * Flat row list built from dataList; positions from the split-items helper are turned into
     * indexes here by subtracting positionOffset.
     */
    private final List<HomeItem> itemList = new ArrayList<>();

    /**
     * Holds one module per view type softly, so the garbage collector may drop it;
     * getOrCreateModule rebuilds a dropped one on its next use.
     */
    private final SparseArray<SoftReference<BaseHomeModule>> moduleCache = new SparseArray<>();

    private SplitItemsHelper moduleAdapter;

    private final Context context;
    private final HomeFragmentController fragmentController;
    private final boolean isFirstPage;
    private final ModuleExposureHelper exposureHelper;

    /**
     * Ad data per ad id, filled by putAdData and passed by reference to each module at bind time.
     */
    private final HashMap<CR_ID, List<CRModel>> adCache = new HashMap<>();
    private final int pageType;
    /**
     * Subtracted from positions reported by the split-items helper to get itemList indexes.
     */
    private final int positionOffset;

    private CRRequestConfig adRequestConfig;
    private int[] columnWidths;


    public HomeAdapter(int pageType,
                       Context context,
                       HomeFragmentController fragmentController,
                       boolean isFirstPage,
                       int positionOffset,
                       SplitItemsHelper.RefreshCallback refreshCallback) {

        this.pageType = pageType;
        this.context = context;
        this.fragmentController = fragmentController;
        this.isFirstPage = isFirstPage;
        // The helper is given this adapter's own itemList object, which buildItems later fills.
        moduleAdapter = new SplitItemsHelper(context, itemList, fragmentController, isFirstPage, positionOffset, refreshCallback);
        this.positionOffset = positionOffset;
        // Passing dataList itself lets the exposure helper find lists that updateData,
        // onVoteUpdated and removeByEvent change later.
        exposureHelper = new ModuleExposureHelper(dataList, fragmentController, context);

    }

    /**
     * Rebuilds both lists from scratch, so a null allList leaves the adapter empty. Indexes are
     * refreshed once at the end, even when nothing was added.
     */
    public void updateData(List<List<? extends IHomeData>> allList) {
        dataList.clear();
        itemList.clear();
        if (allList != null) {
            for (List<? extends IHomeData> items : allList) {
                // skip null/empty lists
                if (!isValidList(items)) {
                    continue;
                }
                // copy items
                ArrayList<IHomeData> itemsCopy = new ArrayList<IHomeData>(items);
                dataList.add(itemsCopy);
                moduleAdapter.buildItems(itemsCopy, itemList);
            }
        }
        moduleAdapter.refreshItemIndexes();
    }

    /**
     * Applied to every stored list because the type lookups call get(0).getDataType() without null
     * checks.
     */
    private static boolean isValidList(List<? extends IHomeData> items) {
        return items != null && !items.isEmpty() && items.get(0) != null;
    }

    public int getItemCount() {
        return itemList.size();
    }

    /**
     * View types that HomeItem accepts as module types are built by the cached module for that
     * type; any other type goes to the split-items helper.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int headCount,
                                                      int viewType) {
        if (HomeItem.isValidViewType(viewType)) {
            return getOrCreateModule(viewType).createViewHolder(viewGroup, isFirstPage, headCount);
        } else {
            return moduleAdapter.createViewHolder(viewType, viewGroup);
        }
    }

    /**
     * Module rows must be ListHomeItem instances, since their items are cast and passed whole to
     * the module. The ad config is pushed with true on every bind, while onPageShow pushes it with
     * false.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        HomeItem item = itemList.get(index);
        if (HomeItem.isValidViewType(item.getItemType())) {
            BaseHomeModule module = getOrCreateModule(item.getItemType());
            module.setAdConfig(adRequestConfig, adCache, true);
            List<IHomeData> dataList = (List<IHomeData>) ((ListHomeItem) item).getItems();
            module.bindData((BaseModuleViewHolder) holder, index, dataList);
        } else {
            moduleAdapter.bindViewHolder(holder, item);
        }
    }

    /**
     * One module instance serves every row of its type; when the soft reference is missing or
     * cleared, a new module is created and cached in its place.
     */
    @NonNull
    private BaseHomeModule getOrCreateModule(int moduleType) {
        SoftReference<BaseHomeModule> reference = moduleCache.get(moduleType);
        BaseHomeModule module = reference == null ? null : reference.get();
        if (module == null) {
            module = createModule(moduleType);
            reference = new SoftReference<>(module);
            moduleCache.put(moduleType, reference);
        }
        return module;
    }

    /**
     * Maps a module type number to its module class; for example, 10 gives a VoteHomeModule built
     * with pageType, and only types 0 and 10 receive pageType. Any unlisted type yields a
     * DummyHomeModule and a debug log line, so the result is never null.
     */
    @NonNull
    private BaseHomeModule createModule(int moduleType) {
        BaseHomeModule module;
        switch (moduleType) {
            case 29:
                module = new GoodHabitHomeModule(context, fragmentController);
                break;

            case 23:
                module = new ShortcutHomeModule(context, fragmentController);
                break;

            case 18:
                module = new TaskHomeModule(context, fragmentController);
                break;

            case 0:
                module = new SuggestHomeModule(context, fragmentController, pageType);
                break;

            case 10:
                module = new VoteHomeModule(context, fragmentController, pageType);
                break;

            case 9:
                module = new EducationCardHomeModule(context, fragmentController);
                break;

            case 28:
                module = new RecordPeriodHomeModule(context, fragmentController);
                break;

            case 25:
                module = new HomeModuleAskAnswer(context, fragmentController);
                break;

            case 8:
                module = new HomeModuleAntenatalCare(context, fragmentController);
                break;

            case 39:
                module = new HomeModuleBScan(context, fragmentController);
                break;

            case 36:
                module = new VaccineHomeModule(context, fragmentController);
                break;

            case 26:
                module = new CanDoHomeModule(context, fragmentController);
                break;

            case 6:
                module = new HomeModuleBabyBirth(context, fragmentController);
                break;

            default:
                module = new DummyHomeModule(context, fragmentController);
                LogUtil.d("HomeModules", "Invalid module type: %1$d, create a dummy module", moduleType);

        }
        return module;
    }

    public int getItemViewType(int index) {
        return itemList.get(index).getItemType();
    }

    public void setAdRequestConfig(CRRequestConfig adRequestConfig) {
        this.adRequestConfig = adRequestConfig;
    }

    public void putAdData(CR_ID crId, List<CRModel> adDataList) {
        if (adDataList != null && adDataList.size() > 0) {
            adCache.put(crId, adDataList);
        }
    }

    /**
     * Unregisters each cached module that has not been collected, then the split-items helper;
     * modules whose soft reference was cleared are skipped.
     */
    public void onDestroy() {
        for (int i = 0; i < moduleCache.size(); i++) {
            SoftReference<BaseHomeModule> moduleSoftReference = moduleCache.valueAt(i);
            if (moduleSoftReference != null) {
                BaseHomeModule module = moduleSoftReference.get();
                if (module != null) {
                    module.unregister();
                }
            }
        }
        moduleAdapter.unregister();
    }

    /**
     * Re-applies the ad config with false to the suggestion module, only if that module is still
     * cached, then enables recent-attention exposure on the controller.
     */
    public void onPageShow() {
        // module type 0 is the suggestion module
        SoftReference<BaseHomeModule> suggestionModuleReference = moduleCache.get(0);

        if (suggestionModuleReference != null
                && suggestionModuleReference.get() != null
                && suggestionModuleReference.get() instanceof SuggestHomeModule) {
            SuggestHomeModule suggestHomeModule = (SuggestHomeModule) suggestionModuleReference.get();
            suggestHomeModule.setAdConfig(adRequestConfig, adCache, false);
        }

        fragmentController.setCanExposureForRecentAttention(true);
    }

    /**
     * Replaces the contents of the type-10 list in place with the single new vote and tells the
     * helper; nothing happens when no such list exists or voteDO is null. The raw List cast is
     * needed because a wildcard list accepts no add.
     */
    public void onVoteUpdated(VoteDO voteDO) {
        List<? extends IHomeData> voteModuleData = findListByType(10);
        if (voteModuleData != null && voteDO != null) {
            voteModuleData.clear();
            ((List) voteModuleData).add(voteDO);
            moduleAdapter.updateVote(voteDO);
        }

    }

    /**
     * Returns the first stored list whose first item has the given data type, or null; the loop
     * runs while holding this adapter's monitor.
     */
    public List<? extends IHomeData> findListByType(Integer moduleType) {
        synchronized (this) {
            for (List<? extends IHomeData> module : dataList) {
                if (module.get(0).getDataType() == moduleType) {
                    return module;
                }
            }
        }
        return null;
    }

    /**
     * Finds the module list whose data type equals event.fromPosition and returns its index in
     * dataList, or -1. Only when toPosition is DEFAULT_VALUE are that list and every row with that
     * view type removed and the indexes refreshed; otherwise the index is returned with nothing
     * changed. Example: lists of types 0, 10 and 25 with fromPosition 10 return 1.
     */
    public int removeByEvent(OffsetEvent event) {
        int removePos = -1;

        int size = dataList.size();
        for (int i = 0; i < size; ++i) {
            IHomeData data = dataList.get(i).get(0);
            if (data.getDataType() == event.fromPosition) {
                removePos = i;
                break;
            }
        }

        if (removePos >= 0) {
            if (event.toPosition == OffsetEvent.DEFAULT_VALUE) {
                dataList.remove(removePos);

                for (Iterator<HomeItem> itIt = itemList.iterator(); itIt.hasNext(); ) {
                    HomeItem item = itIt.next();
                    if (item.getViewType() == event.fromPosition) {
                        itIt.remove();
                    }
                }
                moduleAdapter.refreshItemIndexes();
            }
        }

        return removePos;
    }

    public void resetExposure() {
        exposureHelper.clearExposure();
    }

    public void clearAdCache() {
        adCache.clear();
    }

    /**
     * Reports module-level exposure for the module at the given index of the helper's
     * first-positions list. Nothing is reported when there is a single module list or either index
     * is out of range. The stored adapter position minus positionOffset gives the row: stored 7
     * with offset 2 reads itemList[5]. The exposure helper then ignores types it has already
     * reported.
     */
    public void reportExposureAt(int position) {
        if (dataList.size() == 1) {
            return;
        }

        List<Integer> suggestPositions = moduleAdapter.getFirstPositions();
        if (position < 0 || position >= suggestPositions.size()) {
            return;
        }
        Integer storedPosition = suggestPositions.get(position);
        int itemIndex = storedPosition - positionOffset;
        if (itemIndex < 0 || itemIndex >= itemList.size()) {
            return;
        }
        exposureHelper.reportModuleExposure(itemList.get(itemIndex).getViewType());
    }

    @NonNull
    public List<Integer> getModulePositions() {
        return moduleAdapter.getFirstPositions();
    }

    @NonNull
    public List<Integer> getAdPositions() {
        return moduleAdapter.getSuggestionPositions();
    }

    /**
     * Maps an adapter position to a module index using the modules' first positions. With
     * fromFirst it returns the module starting exactly there; otherwise it treats the position as
     * a module's last row, returning the last module for the final row or the module before the
     * one starting at itemPosition + 1. Example: first positions 2, 5 and 9 with itemPosition 8
     * give 1. Returns -1 when nothing matches.
     */
    public int findPosition(int itemPosition, boolean fromFirst) {
        List<Integer> listPos = getModulePositions();
        int listSize = listPos.size();
        int itemIndex = -1;
        if (fromFirst) {
            for (int i = 0; i < listSize; ++i) {
                if (listPos.get(i) == itemPosition) {
                    itemIndex = i;
                    break;
                }
            }
        } else {
            int lastItemIndex = itemList.size() - 1;
            if (itemPosition - positionOffset == lastItemIndex) {
                // the last item belongs to the last module
                itemIndex = listSize - 1;
            } else {
                for (int i = 0; i < listSize; ++i) {
                    if (listPos.get(i) == itemPosition + 1) {
                        itemIndex = i - 1;
                        break;
                    }
                }
            }
        }
        return itemIndex;
    }

    public void refreshAdapter() {
        moduleAdapter.refreshItemIndexes();
    }
    /**
     * Counts ad positions strictly before adapterPosition; with ads at 3, 8 and 12 and position 9,
     * the result is 2.
     */
    public int countBeforeAd(int adapterPosition) {
        List<Integer> adPositions = moduleAdapter.getSuggestionPositions();
        int count = 0;
        for (Integer adPosition: adPositions) {
            if (adPosition < adapterPosition) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Uses the same strict count over module first positions, so a module starting at
     * adapterPosition itself is not counted.
     */
    public int countBeforeModule(int adapterPosition) {
        List<Integer> firstPositions = moduleAdapter.getFirstPositions();
        int moduleCount = 0;
        for (Integer firstPosition: firstPositions) {
            if (firstPosition < adapterPosition) {
                moduleCount += 1;
            }
        }

        return moduleCount;
    }

    /**
     * The adapter position is passed unchanged and is used there as an index into the suggestion
     * list.
     */
    public void reportExposureFor(int adapterPosition) {
        exposureHelper.reportSuggestionAt(adapterPosition);
    }
}
