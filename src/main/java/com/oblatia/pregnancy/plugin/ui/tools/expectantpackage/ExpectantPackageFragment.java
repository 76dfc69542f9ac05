/*
 * Fragment that lists expectant-package goods for one type, mother (1) or baby, read from its
 * arguments. loadData asks the controller for packages, and results come back as PackageGoodsEvent
 * on the main thread: kind 0 replaces the list, kind 1 adds goods, kind 2 updates one item.
 * goodsList is the same list the adapter shows, so every change is followed by
 * notifyDataSetChanged. After each change, updateStatistics rebuilds the count and price spans and
 * then tells the host ExpectantPackageActivity, so getCountText and getPriceText return the new
 * values by then.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.event.PackageGoodsEvent;
import com.oblatia.pregnancy.event.ToggleEvent;
import com.oblatia.pregnancy.plugin.controller.ExpectantPackageController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageFragment extends PregnancyFragment implements ExpectantPackageAdapter.GoodsActionListener {

    /**
     * Code compares type only with motherType; every other value takes the baby branches.
     */
    public static final int motherType = 1;//孕妈妈
    public static final int babyType = 2;
    RecyclerView recyclerView;
    LoadingView loadingView;
    LinearLayout contentView;
    ExpectantPackageAdapter adapter;
    SpannableString countSpan;
    SpannableString priceSpan;
    LinearLayoutManager layoutManager;
    @Inject
    ExpectantPackageController expectantPackageController;
    /**
     * Overwritten by readState in initView. Bundle.getInt gives 0 when the key is absent, and 0 is
     * then treated as baby.
     */
    int type = 1;
    static final String STATE_ARG = "state";
    /**
     * This list instance is handed to the adapter. It must be changed in place, never reassigned,
     * or the adapter keeps showing the old list.
     */
    List<ExpectantPackageGoodsDO> goodsList = new ArrayList<>();
    /**
     * readyPosition and pendingScroll carry a scroll target from scrollToFirstReady to
     * ScrollListener when the target was not laid out yet.
     */
    int readyPosition;
    private boolean pendingScroll;

    @Override
    protected int getLayout() {
        return R.layout.expectant_package_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setOnScrollListener(new ScrollListener());
        loadingView = (LoadingView) view.findViewById(R.id.lv_loading_view);
        contentView = (LinearLayout) view.findViewById(R.id.main_content_view);
        titleBarCommon.setCustomTitleBar(-1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ExpectantPackageAdapter(getActivity(), goodsList, this, layoutManager);
        recyclerView.setAdapter(adapter);
        loadingView.setOnClickListener(new ExpectantPackageFragment$1(this));
        // readState must come before loadData so the request uses the type from the arguments, not
        // the default.
        readState();
        loadData();
    }

    /**
     * Shows the loading state and hides the content. The content reappears only when a
     * PackageGoodsEvent of this type arrives.
     */
    final void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        contentView.setVisibility(View.GONE);
        expectantPackageController.loadPackages(getContext(), type);
    }

    public void readState() {
        type = getArguments().getInt(STATE_ARG);
    }


    public void onEventMainThread(PackageGoodsEvent event) {
        // Events carry the type as index, so each fragment ignores results meant for the other
        // type.
        if (event.index != type) {
            return;
        }
        if (event.kind == 0) {
            //首次加载显示
            goodsList.clear();
            // With no goods, the content stays hidden from loadData and the loading view shows
            // no-data when online or no-network when offline.
            if (event.goodsList != null && event.goodsList.size() > 0) {
                goodsList.addAll(event.goodsList);
                adapter.notifyDataSetChanged();
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
                contentView.setVisibility(View.VISIBLE);
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
            updateStatistics();
            expectantPackageController.loadShareData();
        } else if (1 == event.kind) {
            //新增
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                loadData();
            } else {
                if (event.goodsList != null && event.goodsList.size() > 0) {
                    contentView.setVisibility(View.VISIBLE);
                    loadingView.setStatus(LoadingView.STATUS_HIDDEN);
                    goodsList.addAll(0, event.goodsList);
                    adapter.notifyDataSetChanged();
                } else if (event.goods != null) {
                    contentView.setVisibility(View.VISIBLE);
                    loadingView.setStatus(LoadingView.STATUS_HIDDEN);
                    goodsList.add(0, event.goods);
                    adapter.notifyDataSetChanged();
                }
                updateStatistics();
            }
            // The cast requires the host activity to be ExpectantPackageActivity.
            if (type == motherType) {
                ((ExpectantPackageActivity) getActivity()).chnageTab("mother_fragment");
            } else {
                ((ExpectantPackageActivity) getActivity()).chnageTab("baby_fragment");
            }
            expectantPackageController.loadShareData();
        } else if (2 == event.kind) {
            //更新
            ExpectantPackageGoodsDO item = event.goods;
            if (item == null) {
                return;
            }
            int size = goodsList.size();
            // Items match on both package_user_id and package_id. Only the first match gets the
            // new num and price.
            for (int i = 0; i < size; i++) {
                ExpectantPackageGoodsDO mdo = goodsList.get(i);
                if (item.getPackage_user_id() == mdo.getPackage_user_id() && item.getPackage_id() == mdo.getPackage_id()) {
                    mdo.setNum(item.getNum());
                    mdo.setPrice(item.getPrice());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            updateStatistics();
        }
    }

    /**
     * 统计
     */
    public void updateStatistics() {
        // Only items with is_prep == 1 are counted and priced. Example: prepared items at 12.5 and
        // 7.5 give goodsNum 2 and totalPrice 20.0.
        int goodsNum = 0;
        float totalPrice = 0;
        for (ExpectantPackageGoodsDO d : goodsList) {
            if (d.getIs_prep() == 1) {
                goodsNum += 1;
                totalPrice += d.getPrice();
            }
        }
        // The "0.0" pattern always keeps one decimal, so 20 becomes "20.0" and 12.34 becomes
        // "12.3".
        String totalPriceStr = new DecimalFormat("0.0").format(totalPrice);
        setStatisticsText(goodsNum, totalPriceStr);
        if (type == motherType) {
            ((ExpectantPackageActivity) getActivity()).setStaticNumAndPrice("mother_fragment");
        } else {
            ((ExpectantPackageActivity) getActivity()).setStaticNumAndPrice("baby_fragment");
        }
    }

    private void setStatisticsText(int goodsNum, String totalPriceStr) {
        if (TextUtils.isEmpty(totalPriceStr)) {
            totalPriceStr = "0";
        }
        String temp = type == motherType ? "妈妈" : "宝宝";
        String countText = getString(R.string.expectant_package_statistics_num, temp, goodsNum);
        countSpan = new SpannableString(countText);
        // Styles from offset 4 up to, but not including, the last character of the formatted count
        // text.
        countSpan.setSpan(new TextAppearanceSpan(getActivity(), R.style.SpannableStringBuilderTextType), 4, countText.length() - 1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        int pointIndex = totalPriceStr.indexOf(".");
        String dotStr;
        // A trailing ".0" is dropped, so "20.0" shows as "20" while "20.5" stays.
        if (pointIndex != -1) {
            dotStr = totalPriceStr.substring(pointIndex + 1);
            if (!TextUtils.isEmpty(dotStr) && "0".equals(dotStr)) {
                totalPriceStr = totalPriceStr.substring(0, pointIndex);
            }
        }
        String priceText = getString(R.string.expectant_package_statistics_price, totalPriceStr);
        priceSpan = new SpannableString(priceText);
        // Styles the price text from offset 3 to its end.
        priceSpan.setSpan(new TextAppearanceSpan(getActivity(), R.style.SpannableStringBuilderTextType), 3, priceText.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public SpannableString getCountText() {
        return countSpan;
    }

    public SpannableString getPriceText() {
        return priceSpan;
    }

    @Override
    public void onPrepChanged(ExpectantPackageGoodsDO item) {
        // Null items are ignored. The scroll runs only when the item has just been marked
        // prepared, and the statistics are updated before the controller stores the change.
        if (item == null) {
            return;
        }
        if (item.getIs_prep() == 1) {
            scrollToBottom();
        }
        updateStatistics();
        expectantPackageController.addGoods(getContext(), item);

    }

    /**
     * Runs only while the controller reports local data, and clears it first, so it fires once for
     * each batch of local data. After 500 ms it scrolls to the last item, then shows a toast 200
     * ms later. Exceptions are printed and not rethrown.
     */
    private void scrollToBottom() {
        try {
            if (expectantPackageController.hasLocalData()) {
                expectantPackageController.clearLocalData();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The size is read when the runnable runs, not when it was posted.
                        layoutManager.scrollToPosition(goodsList.size() - 1);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.showToast(getContext(), R.string.expectant_ready_in_down);
                            }
                        }, 200);

                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDelete(ExpectantPackageGoodsDO item) {
        // An empty list switches the loading view to no-data or no-network before the delete is
        // sent to the controller.
        if (goodsList.size() == 0) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
        updateStatistics();
        expectantPackageController.deleteGoods(getContext(), item);
    }

    public void onEventMainThread(ToggleEvent event) {
        // Reloads only when the flag is set.
        if (event.flag) {
            loadData();
        }
    }

    @Override
    public void onEventMainThread(GenericEventData event) {
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Offline, nothing is posted on pause.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            expectantPackageController.postUnload(getActivity(), type);
        }
    }

    /**
     * Brings the first prepared item to the top. Example: visible items 3 to 8 and target 5 give
     * child index 2, and scrolling by that child's top aligns it. A target at or above the first
     * visible item uses scrollToPosition. A target past the last visible item is scrolled into
     * view, and onScrolled finishes the alignment. With no prepared item, a toast is shown
     * instead.
     */
    public void scrollToFirstReady() {
        readyPosition = findFirstReadyIndex();
        if (readyPosition >= 0) {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            if (readyPosition <= firstItem) {
                layoutManager.scrollToPosition(readyPosition);
            } else if (readyPosition <= lastItem) {
                View child = recyclerView.getChildAt(readyPosition - firstItem);
                int top = child.getTop();
                recyclerView.scrollBy(0, top);
            } else {
                // the target is not laid out yet; finish aligning it in onScrolled
                recyclerView.scrollToPosition(readyPosition);
                pendingScroll = true;
            }
        } else {
            ToastUtils.showToast(getContext(), R.string.expectant_package_no_ready_goods);
        }
    }

    public int findFirstReadyIndex() {
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getIs_prep() == 1) {
                return i;
            }
        }
        // -1 means no item has is_prep == 1.
        return -1;
    }

    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                // The flag is cleared before scrollBy, so the onScrolled caused by that scrollBy
                // does not align again.
                pendingScroll = false;
                int n = readyPosition - layoutManager.findFirstVisibleItemPosition();
                // The bounds check guards getChildAt when the target is still not among the
                // attached children. Example: readyPosition 20 with first visible 14 gives child
                // 6.
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }
}
