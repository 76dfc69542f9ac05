package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.controller.ExpectantPackageController;
import com.oblatia.pregnancy.ybbtools.event.EmptyMarker;
import com.oblatia.pregnancy.ybbtools.event.PackageGoodsWrapper;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One tab of the hospital bag (ExpectantPackageActivity): the mother's goods (state 1) or the baby's (state 2),
 * with the count and price of the prepared ones that the activity shows below the tabs. Written from its callers:
 * the activity (state argument, getStaticNum, getStaticPrice, onStaticNumClick) and ExpectantPackageFragmentAdapter
 * (its click listener); the list comes from ExpectantPackageController as a PackageGoodsWrapper of the same type.
 */
public class ExpectantPackageFragment extends PregnancyToolsBaseFragment implements ExpectantPackageFragmentAdapter.ExpectantPackageClickListener {

    @Inject
    ExpectantPackageController controller;
    ListView listView;
    LoadingView loadingView;
    ExpectantPackageFragmentAdapter adapter;
    List<ExpectantPackageGoodsDO> goodsList = new ArrayList<ExpectantPackageGoodsDO>();
    int type = 1;
    CharSequence staticNum = "";
    CharSequence staticPrice = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_expectant_package_fragment;
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        type = getArguments().getInt("state");
        listView = (ListView) view.findViewById(R.id.listView);
        loadingView = (LoadingView) view.findViewById(R.id.lv_loading_view);
        adapter = new ExpectantPackageFragmentAdapter(getActivity(), goodsList, this);
        listView.setAdapter(adapter);
        updateStatistics();
        loadData();
    }

    final void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.fetchExpectantPackage(getActivity(), type);
    }

    public void onEventMainThread(PackageGoodsWrapper event) {
        if (event.mode != type || event.goodsList == null && event.goods == null) {
            return;
        }
        if (event.goodsList == null) {
            // One goods was added or changed: the tab reads its bag again.
            loadData();
            return;
        }
        goodsList.clear();
        if (event.goodsList != null) {
            goodsList.addAll(event.goodsList);
        }
        adapter.notifyDataSetChanged();
        if (goodsList.isEmpty()) {
            loadingView.setStatus(NetworkUtils.isNetworkAvailable(getActivity()) ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
        } else {
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        }
        updateStatistics();
    }

    /** The bag changed (a goods added or deleted): read it again. */
    public void onEventMainThread(EmptyMarker event) {
        if (getActivity() != null) {
            loadData();
        }
    }

    @Override
    public void changeState(ExpectantPackageGoodsDO goods) {
        updateStatistics();
        controller.addExpectantPackageGoods(getActivity(), goods);
    }

    @Override
    public void remove(ExpectantPackageGoodsDO goods) {
        updateStatistics();
        controller.deleteExpectantPackageGoods(getActivity(), goods);
    }

    /** The prepared goods' count and total price, shown by the activity for the tab on screen. */
    final void updateStatistics() {
        int num = 0;
        float price = 0;
        for (ExpectantPackageGoodsDO goods : goodsList) {
            if (goods.getIs_prep() == 1) {
                num++;
                price += goods.getPrice();
            }
        }
        String who = getString(type == 1 ? R.string.expectant_package_mother : R.string.expectant_package_baby);
        staticNum = getString(R.string.expectant_package_statistics_num, who, num);
        staticPrice = getString(R.string.expectant_package_statistics_price, new DecimalFormat("0.#").format(price));
        if (getActivity() instanceof ExpectantPackageActivity) {
            ((ExpectantPackageActivity) getActivity()).setStaticNumAndPrice(type == 1 ? ExpectantPackageActivity.MOTHER_FRAGMENT : ExpectantPackageActivity.BABY_FRAGMENT);
        }
    }

    public CharSequence getStaticNum() {
        return staticNum;
    }

    public CharSequence getStaticPrice() {
        return staticPrice;
    }

    /** A tap on the count: the list goes to its first prepared goods, or says there is none. */
    public void onStaticNumClick() {
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getIs_prep() == 1) {
                listView.setSelection(i);
                return;
            }
        }
        ToastUtils.showToast(getActivity(), R.string.expectant_package_no_ready_goods);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            controller.postUnloadData(getActivity(), type);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
