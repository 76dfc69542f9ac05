/*
 * Shows the tips of one category as a list. onCreate reads the extras, sets the title, wires the
 * list and loading view, then starts a load. loadData asks the controller for tips only when the
 * network is up and otherwise shows the no-network state. Results arrive as a
 * CommonProblemTipEvent in onEventMainThread, which either shows the empty state or stores tipList
 * and hands it with its read states to the adapter. The two listener classes read tipList,
 * adapter, mode and controller directly.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.plugin.controller.CommonProblemTipController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CommonProblemTipActivity extends PregnancyActivity {

	@Inject
	CommonProblemTipController controller;
	ListView listView;
	CommonProblemTipAdapter adapter;
	LoadingView loadingView;
	private int catId;
	private String title;
	private int wid;
	int mode;

	public final static String EXTRA_CAT_ID = "";
	public final static String EXTRA_TITLE = "title";
	public final static String EXTRA_WID = "";
	public final static String EXTRA_MODE = "mode";// 问题来源模式

	List<CommonProblemTipDO> tipList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_problem_tip);
		// Must run before setupTitleBar and loadData, which read title, wid and catId.
		getIntentData(getIntent());
		setupTitleBar();
		initViews();
		loadData();
	}

	public void getIntentData(Intent intent) {
		Bundle bundle = intent.getExtras();
		// Without extras the ids and mode stay 0 and title stays null, so the title bar keeps its
		// default.
		if (bundle != null) {
			catId = bundle.getInt(EXTRA_CAT_ID);
			title = bundle.getString(EXTRA_TITLE);
			wid = bundle.getInt(EXTRA_WID);
			mode = bundle.getInt(EXTRA_MODE);
		}
	}

	private void setupTitleBar() {
		if (title == null)
			return;
		titleBarCommon.setTitle(title);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.problem_tip_list);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		adapter = new CommonProblemTipAdapter(this, controller);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new CommonProblemTipActivity$1(this));
		
		loadingView.setOnClickListener(new CommonProblemTipActivity$2(this));
	}

	/**
	 * Package-private so CommonProblemTipActivity$2 can call it when the loading view is tapped.
	 */
	final void loadData() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// 加载中
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			controller.loadProblemTips(wid, catId);
		} else {
			// 无网络
			loadingView.setStatus(this,
					LoadingView.STATUS_NONETWORK);
		}
	}

	/**
	 * 数据回调监听
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(CommonProblemTipController.CommonProblemTipEvent event) {
		// A null or empty result leaves tipList and the list contents as they were; only the
		// loading view changes.
		if (event.tips == null || event.tips.size() <= 0) {
			// 无数据
			loadingView.setStatus(LoadingView.STATUS_NODATA);
			return;
		} else {
			loadingView.setStatus(LoadingView.STATUS_HIDDEN);
			listView.setVisibility(View.VISIBLE);
			tipList = event.tips;
			if (adapter != null) {
				adapter.setData(tipList,getReaderList());
			}
		}
	}

	/**
	 * Collects urls in tipList order and lets the controller look up read states for them; with no
	 * tips the controller gets an empty list.
	 */
	public List<ReadableDO> getReaderList() {
		List<String> urls = new ArrayList<String>();
		if (tipList != null && tipList.size() >0) {
			for (CommonProblemTipDO homeKnowledgeDO : tipList){
				urls.add(homeKnowledgeDO.getUrl());
			}
		}
		return controller.getReadableList(urls);
	}
}
