/*
 * Shows records in a bottom dialog through an XRecyclerView driven by TaiDongListAdapter, with a
 * footer holding a help link and an optional explanation. initDatas stores the list, the
 * explanation flag and the long-click listener. initUI builds the list from those fields, so
 * initDatas must run first. Clicking the handle view tracks an event and dismisses the dialog.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.widget.XRecyclerView;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * @description：胎动-历史信息-底部弹框
 */
public class TaiDongBottomDialog extends BaseDialog {

    XRecyclerView recyclerView;
    TaiDongListAdapter adapter;
    private List<TaiDongDO> dataList = null;
    /**
     * 列表底部的Footer
     */
    View footerView;

    boolean showExplain;
    TaiDongListAdapter.OnItemLongClickListener listener;

    public TaiDongBottomDialog(Activity context, Object... params) {
        super(context, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.taidong_bottom_dialog;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.llTaidongRoot);
    }

    @Override
    public void initDatas(Object... objects) {
        // Positions are fixed: 0 is a TaiDongDO list, 1 is a boolean that is unboxed so null
        // throws, and 2 is the long-click listener; fewer than three entries throws an index
        // error.
        dataList = (List<TaiDongDO>) objects[0];
        showExplain = (boolean) objects[1];
        listener = (TaiDongListAdapter.OnItemLongClickListener) objects[2];
    }

    @Override
    public void initUI(Object... objects) {
        setupRecycler();
        // Clicking the handle view records a tracking event and then dismisses this dialog.
        this.findViewById(R.id.handle).setOnClickListener(new HelpDismissClickListener(this));
        this.setCancelable(true);
        this.isAnimation(false);
    }

    /**
     * 初始化XRecycleView
     */
    private void setupRecycler() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new TaiDongListAdapter(mActivity, dataList, listener);

        View headerView = new View(mActivity);
        recyclerView.addHeaderView(headerView);

        // The footer is built with the activity as context, so the help link starts its screen
        // from there; the explanation's visibility follows showExplain.
        footerView = createFooterView(mActivity);
        recyclerView.setFooterView(footerView);
        setExplainVisible(footerView, showExplain);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public TaiDongListAdapter getAdapter() {
        return adapter;
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Inflated through the skin manager's inflater with no parent, so root layout params from the
     * XML are not applied; the context argument is used only by the help listener.
     */
    public static View createFooterView(Context context) {
        View footerView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getInflater().inflate(R.layout.taidong_foot, null);
        ((TextView)footerView.findViewById(R.id.tvHelp)).setOnClickListener(new HelpClickListener(context));
        return footerView;
    }

    public static void setExplainVisible(View footerView, boolean show){
        TextView explan = (TextView) footerView.findViewById(R.id.tvExplan);
        if (show) {
            explan.setVisibility(View.VISIBLE);
        } else {
            explan.setVisibility(View.GONE);
        }
    }

}
