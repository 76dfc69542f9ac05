/*
 * Abstract base for the prepared and unprepared tabs of the expectant package list. initView binds
 * the views, listeners and adapter, then loadData asks the controller to sync this tab, and the
 * answer returns as a PackageGoodsEvent filtered by tab type. Marking or unmarking an item posts a
 * PreparedStateEvent, and the fragment for the target tab inserts it into its own list. Edit mode
 * state (inEditMode, selectedCount and each item's flags) is shared with the same-package click
 * listeners through the static accessors. Subclasses give the tab type, the empty hint,
 * section-specific insertion and an optional change hook.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.util.ClickUtils;
import com.oblatia.pregnancy.data.ExpectantPackageFragmentListInfo;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.event.PackageGoodsEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageDetailActivity;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public abstract class ExpectantPackageFragment extends PregnancyFragment implements ExpectantPackageFragmentAdapter.ExpectantPackageClickListener {

    protected RecyclerView recyclerView;
    protected LoadingView loadingView;
    /**
     * Set by the members injector. loadData dereferences it, so injection must happen before
     * initView.
     */
    @Inject
    protected ExpectantPackageController expectantPackageController;

    /**
     * Passed to the adapter constructor. This class edits it in place and then notifies the
     * adapter. Rows include titles and dividers, not only goods.
     */
    protected List<ExpectantPackageGoodsDO> goodsList = new ArrayList<>();
    protected View contentView;
    protected ExpectantPackageFragmentAdapter adapter;

    private LinearLayout editAndAddLayout;
    private LinearLayout editLayout;
    private LinearLayout addLayout;
    private FrameLayout deleteCancelLayout;
    private TextView cancelView;
    private TextView deleteView;

    /**
     * Number of items selected in edit mode. It is package-private so the delete listener can read
     * it, set to 0 by setEditMode and moved by one per tap.
     */
    int selectedCount;
    /**
     * Read only by setUserVisibleHint, to leave edit mode when the tab is hidden.
     */
    private boolean inEditMode;

    // 供同包的点击监听类调用私有方法
    static boolean accessSetEditMode(ExpectantPackageFragment fragment, boolean on) {
        return fragment.setEditMode(on);
    }

    /**
     * Lets the delete confirmation refresh the empty state and count title after it removes items.
     */
    static void accessRefreshState(ExpectantPackageFragment fragment, boolean isRefresh) {
        fragment.refreshState(isRefresh);
    }

    @Override
    protected int getLayout() {
        return R.layout.expectant_package_prepared_unprepared_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        // The view that the show methods hide or reveal; here it is the RecyclerView itself.
        contentView = recyclerView;
        loadingView = (LoadingView) view.findViewById(R.id.lv);

        editAndAddLayout = (LinearLayout) view.findViewById(R.id.ll_edit_and_add);
        editLayout = (LinearLayout) view.findViewById(R.id.ll_edit);
        addLayout = (LinearLayout) view.findViewById(R.id.ll_add);
        deleteCancelLayout = (FrameLayout) view.findViewById(R.id.fl_delete_cancel);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        deleteView = (TextView) view.findViewById(R.id.tv_delete);

        loadingView.getResultTextView().setLineSpacing(0, 1.2f);

        // Order matters: setupRecyclerView attaches the adapter that setupAdapter creates, and
        // loadData runs last, after everything it toggles exists.
        bindClickListeners();
        setupAdapter();
        setupRecyclerView();
        loadData();
    }

    private void bindClickListeners() {
        loadingView.setOnClickListener(new ExpectantPackageFragment$1(this));
        addLayout.setOnClickListener(new ExpectantPackageFragment$2(this));
        editLayout.setOnClickListener(new ExpectantPackageFragment$3(this));
        cancelView.setOnClickListener(new ExpectantPackageFragment$4(this));
        deleteView.setOnClickListener(new ExpectantPackageFragment$5(this));
    }

    /**
     * 初始化adapter
     */
    protected void setupAdapter() {
        adapter = new ExpectantPackageFragmentAdapter(goodsList, this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as an index into goodsList, so the two
                // must stay in step.
                final ExpectantPackageGoodsDO epgdo = goodsList.get(position);
                // In edit mode any tap on a child only toggles selection, and detail and prepared
                // actions are suppressed.
                if (epgdo.isInEditState()) {
                    toggleEditSelection(epgdo, view);
                    return;
                }

                //点击物品item，跳转物品详情
                if (view.getId() == R.id.prepared_item_main_content || view.getId() == R.id.unprepared_item_main_content) {
                    openDetail(epgdo);
                } else if (view.getId() == R.id.iv_selected || view.getId() == R.id.iv_unselected) {
                    //点击已准备按钮
                    togglePrepared(epgdo, view, position);
                }
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void togglePrepared(final ExpectantPackageGoodsDO epgdo, final View view, final int position) {
        // Rapid repeat taps are dropped, so one item is not posted twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        ExpectantPackageCommonUtils.startPrepareAnimation(getActivity(), (ImageView) view, getTabType());
        // Action 0 matches the prepared-flip branch of removeItem, while kind 3 events pass 1, the
        // delete branch.
        adapter.startFloatBallTimer(position, 0, false);
        if (view.getId() == R.id.iv_selected) {//取消已准备
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            // Handled by onEventMainThread(PreparedStateEvent). Only the tab matching the new
            // state inserts the item.
            EventBus.getDefault().post(new PreparedStateEvent(epgdo, false));
        } else if (view.getId() == R.id.iv_unselected) {//标记已准备
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
            EventBus.getDefault().post(new PreparedStateEvent(epgdo, true));

            // The hint appears only the first time an item is marked prepared, and the flag is
            // cleared right after it is shown.
            if (PregnancyToolsPrefs.getInstance().isFirstClickExpectantPackagePrepare()) {
                //弹窗
                createHintDialog(epgdo).show();
                PregnancyToolsPrefs.getInstance().setFirstClickExpectantPackagePrepare(false);
            }
        }
    }

    private void toggleEditSelection(ExpectantPackageGoodsDO epgdo, View view) {
        // The state icon is looked up inside the tapped view and may be absent, hence the null
        // checks.
        ImageView stateIcon = (ImageView) view.findViewById(R.id.iv_edit_state);
        if (epgdo.isSelectedInEditState()) {
            epgdo.setSelectedInEditState(false);
            view.setBackgroundResource(R.drawable.apk_all_white_selector);
            if (stateIcon != null) {
                stateIcon.setImageResource(R.drawable.expectant_package_new_gray_unselected);
            }
            selectedCount -= 1;
        } else {
            epgdo.setSelectedInEditState(true);
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_b_5_percent));
            if (stateIcon != null) {
                stateIcon.setImageResource(R.drawable.tools_icon_yixuan);
            }
            selectedCount += 1;
        }
        // The delete button follows the count. For example, selecting two items and then
        // deselecting one leaves 1 and keeps delete enabled.
        if (selectedCount > 0) {
            deleteView.setEnabled(true);
        } else {
            deleteView.setEnabled(false);
        }
    }

    private ConfirmDialog createHintDialog(final ExpectantPackageGoodsDO goods) {
        // Returns null for null goods. For non-null goods, OK opens that item's detail page and
        // cancel only dismisses.
        if (goods == null) {
            return null;
        }
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), null, "记得去详情页补充更多物品的相关信息哦~");
        dialog.setButtonCancleText("").setButtonOkText("").setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                openDetail(goods);
            }

            @Override
            public void onCancle() {
            }
        });
        return dialog;
    }

    /**
     * 跳转详情
     */
    private void openDetail(ExpectantPackageGoodsDO epgdo) {
        if (epgdo == null) {
            return;
        }

        // When both ids are 0 and the device is offline, a no-network toast appears instead. With
        // either id nonzero, the detail page opens even offline.
        if (epgdo.getPackage_user_id() == 0 && epgdo.getPackage_id() == 0
                && !NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), R.string.not_network);
            return;
        }

        Map<String, String> map = new HashMap<>();
        if (getTabType() == 1) {
            // 已准备
            map.put("source", "");
        } else {
            //未准备
            map.put("source", "");
        }
        EventTracker.trackEventMap(PregnancyToolApp.getContext(), "", map);

        ExpectantPackageDetailActivity.enterActivity(getContext(), epgdo.getPackage_id(), epgdo.getPackage_user_id(),
                epgdo.getName(), epgdo.getAdd_time(), "my_package");
    }

    /**
     * 请求当前tab的数据
     */
    final void loadData() {
        // The edit button is disabled while loading. The result is handled by
        // onEventMainThread(PackageGoodsEvent) with flags equal to this tab type.
        showLoading();
        expectantPackageController.syncPackages(getContext(), getTabType());
    }

    @Override
    public void onEventMainThread(GenericEventData event) {
        // Any successful generic event reloads this tab from the start.
        if (event.isSuccess()) {
            loadData();
        }
    }

    // 数据请求后的数据处理
    public void onEventMainThread(PackageGoodsEvent event) {
        // flags carries the tab type, so events meant for the other tab are ignored.
        if (event.flags != getTabType()) {
            return;
        }

        // Kind 0 is a full list that replaces goodsList. An empty result shows the empty hint when
        // online and the no-network error when offline. Either way the count title is updated and
        // the controller's event state is reset.
        if (0 == event.kind) {
            goodsList.clear();
            if (event.goodsList == null || event.goodsList.size() <= 0) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    showEmpty();
                } else {
                    showError();
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            } else {
                goodsList.addAll(event.goodsList);
                adapter.notifyDataSetChanged();
                showContent();
            }
            updateSizeTitle();
            onDataChanged();
            expectantPackageController.resetEventState();
        } else if (1 == event.kind) {
            // Kind 1 is an addition. Online, the tab reloads entirely. Offline, the first goods of
            // the list, or else the single goods, is inserted locally with a title update.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                loadData();
            } else if (event.goodsList != null && event.goodsList.size() > 0) {
                addGoodsItem(event.goodsList.get(0), true);
            } else if (event.goods != null) {
                addGoodsItem(event.goods, true);
            }
            expectantPackageController.resetEventState();
        } else if (2 == event.kind) {
            // Kind 2 is an update matched on both user id and package id. Num, price and brand are
            // copied into the first match. No match leaves the list unchanged, but onDataChanged
            // still runs.
            ExpectantPackageGoodsDO goods = event.goods;
            if (goods == null) {
                return;
            }
            for (ExpectantPackageGoodsDO epgdo : goodsList) {
                if (goods.getPackage_user_id() == epgdo.getPackage_user_id() && goods.getPackage_id() == epgdo.getPackage_id()) {
                    //更新
                    epgdo.setNum(goods.getNum());
                    epgdo.setPrice(goods.getPrice());
                    epgdo.setBrand_name(goods.getBrand_name());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            onDataChanged();
        } else if (3 == event.kind) {
            // position counts every row, titles and dividers included, so it stays an adapter
            // index. For example, in [baby title, goods, goods], a match on the second goods gives
            // 2. Row types 1, 5 and 4 are only skipped for matching.
            int position = -1;
            for (ExpectantPackageGoodsDO epgdo : goodsList) {
                position += 1;
                if (epgdo.getItemType() == 1 || epgdo.getItemType() == 5
                        || epgdo.getItemType() == 4) { //胎宝宝与非胎宝宝title及分隔线
                    continue;
                }
                // Property type 0 items match on package_user_id; all others match on package_id.
                // The first match starts the delete timer.
                if (epgdo.getProperty_type() == 0) {//胎宝宝物品
                    if (epgdo.getPackage_user_id() == event.goods.getPackage_user_id()) {
                        //刷新删除
                        adapter.startFloatBallTimer(position, 1, true);
                        break;
                    }
                } else { //非胎宝宝物品
                    if (epgdo.getPackage_id() == event.goods.getPackage_id()) {
                        //刷新删除
                        adapter.startFloatBallTimer(position, 1, true);
                        break;
                    }
                }
            }
        }
    }


    //已准备或未准备下都需要接收
    public void onEventMainThread(PreparedStateEvent event) {
        // Tab 1 takes items that became prepared and tab 0 takes items that became unprepared.
        // isFromDetailPage is false, so the count title is not refreshed here.
        if (event.isUnprepared2Prepared && getTabType() == 1) {//未准备==>已准备，在已准备下面添加
            addGoodsItem(event.expectantPackageGoodsDO, false);
        } else if (!event.isUnprepared2Prepared && getTabType() == 0) {//已准备==>未准备，在未准备下面添加
            addGoodsItem(event.expectantPackageGoodsDO, false);
        }
    }

    /**
     * 按物品类型插入列表
     */
    private void addGoodsItem(ExpectantPackageGoodsDO epgdo, boolean isFromDetailPage) {
        // info is computed before insertion: the baby and non-baby title positions, the divider
        // position and both item counts, all used below.
        ExpectantPackageFragmentListInfo info = com.oblatia.pregnancy.middleware.utils.ExpectantPackageListUtils.getListInfo(goodsList);
        // Item_type 2 is baby goods and 1 is non-baby; any other value returns unchanged. Baby
        // rows become type 3 in tab 1 and 2 in tab 0. Non-baby rows become 7 and 6. Other tab
        // types return early.
        if (epgdo.getItem_type() == 2) { //添加宝宝物品
            if (getTabType() == 1) { //物品类型为已准备物品
                epgdo.setItemType(3);
            } else {
                if (getTabType() != 0) {
                    return;
                }
                epgdo.setItemType(2);
            }
            if (info.babyTitlePosition != -1) { //如果有宝宝title，交给子类插入
                insertBabyGoods(adapter, info, goodsList, epgdo);
            } else {//如果没有宝宝title，列表中添加宝宝title和刚添加的物品
                // With no baby title, the section is built at the top: title at 0 and item at 1,
                // plus a divider at 2 only if non-baby items already exist.
                ExpectantPackageGoodsDO epgdo1 = new ExpectantPackageGoodsDO();
                epgdo1.setItemType(1);
                info.babyTitlePosition = 0;
                adapter.addData(info.babyTitlePosition, epgdo1);
                adapter.addData(info.babyTitlePosition + 1, epgdo);
                if (info.matherSize > 0) {
                    ExpectantPackageGoodsDO epgdo2 = new ExpectantPackageGoodsDO();
                    epgdo2.setItemType(4);
                    adapter.addData(info.babyTitlePosition + 2, epgdo2);
                }
            }
        } else if (epgdo.getItem_type() == 1) { //添加非宝宝物品
            if (getTabType() == 1) { //物品类型为已准备物品
                epgdo.setItemType(7);
            } else {
                if (getTabType() != 0) {
                    return;
                }
                epgdo.setItemType(6);
            }
            if (info.matherTitlePosition != -1) { //如果有非宝宝title，交给子类插入
                insertMotherGoods(adapter, info, goodsList, epgdo);
            } else { //如果没有非宝宝title, 列表中末尾添加分割线，然后添加非宝宝title、物品
                // With no non-baby title, the section goes after the baby rows. For babySize 2,
                // the divider goes at 3, the title at 4 and the item at 5. With no baby items,
                // divisionPosition is -1, so the title goes at 0 and the item at 1.
                if (info.babySize > 0) {
                    info.divisionPosition = info.babySize + 1;
                    ExpectantPackageGoodsDO epgdo1 = new ExpectantPackageGoodsDO();
                    epgdo1.setItemType(4);
                    adapter.addData(info.divisionPosition, epgdo1);
                } else {
                    info.divisionPosition = -1;
                }
                ExpectantPackageGoodsDO epgdo1 = new ExpectantPackageGoodsDO();
                epgdo1.setItemType(5);
                adapter.addData(info.divisionPosition + 1, epgdo1);
                adapter.addData(info.divisionPosition + 2, epgdo);
            }
        } else {
            return;
        }
        // Any successful insertion leaves at least one row, so the list is shown. The count title
        // is refreshed only for detail-page additions.
        showContent();
        if (isFromDetailPage) {//更新数量标题
            updateSizeTitle();
        }

        onDataChanged();
    }

    private void updateSizeTitle() {
        // The total is baby plus non-baby goods, without titles or dividers, and is sent to the
        // host for this tab. The cast requires the host to be ExpectantPackageActivity.
        ExpectantPackageFragmentListInfo info = com.oblatia.pregnancy.middleware.utils.ExpectantPackageListUtils.getListInfo(goodsList);
        ((ExpectantPackageActivity) getActivity()).setExpectantPackageSize(getTabType(), info.babySize + info.matherSize);
    }

    @Override
    public void removeItem(ExpectantPackageGoodsDO data, int action, boolean isRefresh) {
        // Action 1 deletes through the controller. Action 0 flips is_prep between 0 and 1 (0
        // becomes 1) and saves the item with addGoods. Other codes only refresh state.
        refreshState(isRefresh);
        if (action == 1) {
            expectantPackageController.deleteGoods(getContext(), data);
        } else if (action == 0) {
            data.setIs_prep(data.getIs_prep() == 0 ? 1 : 0);
            expectantPackageController.addGoods(getContext(), data);
        }
    }

    private void refreshState(boolean isRefresh) {
        // An empty list shows the empty state, but a non-empty one does not switch back to content
        // here.
        if (goodsList.size() == 0) {
            showEmpty();
        }
        if (isRefresh) {
            updateSizeTitle();
        }
        onDataChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller refresh for this tab is requested on pause only when the network is
        // available.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            expectantPackageController.postRefresh(getContext(), getTabType());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the tab while editing drops edit mode, so the selections are not carried to the
        // next visit.
        if (!isVisibleToUser && inEditMode) {
            setEditMode(false);
        }
    }

    private boolean setEditMode(boolean on) {
        // Resets the count and each item's flags, swaps the bottom bars and disables delete until
        // something is selected. Returns true only when the list was non-empty and the adapter was
        // notified here.
        boolean needNotifyDataSet = false;
        inEditMode = on;
        selectedCount = 0;
        editAndAddLayout.setVisibility(on ? View.GONE : View.VISIBLE);
        deleteCancelLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        deleteView.setEnabled(false);
        if (goodsList.size() > 0) {
            for (ExpectantPackageGoodsDO epgdo : goodsList) {
                epgdo.setInEditState(on);
                epgdo.setSelectedInEditState(false);
            }
            adapter.notifyDataSetChanged();
            needNotifyDataSet = true;
        }
        return needNotifyDataSet;
    }

    private void setEditButtonEnabled(boolean enabled) {
        // When disabled, the edit button is still shown, at 15% opacity.
        if (enabled) {
            editLayout.setEnabled(true);
            editLayout.setAlpha(1);
        } else {
            editLayout.setEnabled(false);
            editLayout.setAlpha(0.15f);
        }
    }

    private void showLoading() {
        // Loading, empty and error states hide the list and disable edit, and only showContent
        // enables it again.
        setEditButtonEnabled(false);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    private void showContent() {
        setEditButtonEnabled(true);
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        setEditButtonEnabled(false);
        // The no-data status is shown together with the subclass's own hint text.
        loadingView.setContent(LoadingView.STATUS_NODATA, getEmptyHint());
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    private void showError() {
        setEditButtonEnabled(false);
        loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * The branches above treat 1 as prepared and 0 as unprepared. addGoodsItem returns early for
     * any other value.
     */
    protected abstract int getTabType();
    protected abstract String getEmptyHint();
    /**
     * Called only when a non-baby title already exists. The implementation must place goods using
     * info, which was computed before insertion.
     */
    protected abstract void insertMotherGoods(@NonNull ExpectantPackageFragmentAdapter adapter, @NonNull ExpectantPackageFragmentListInfo info, @NonNull List<ExpectantPackageGoodsDO> goodsList, @NonNull ExpectantPackageGoodsDO goods);
    /**
     * Called only when a baby title already exists, with the same pre-insertion info as
     * insertMotherGoods.
     */
    protected abstract void insertBabyGoods(@NonNull ExpectantPackageFragmentAdapter adapter, @NonNull ExpectantPackageFragmentListInfo info, @NonNull List<ExpectantPackageGoodsDO> goodsList, @NonNull ExpectantPackageGoodsDO goods);
    /**
     * Hook run after each list change that goes through this class; the default does nothing.
     */
    protected void onDataChanged() {

    }

}
