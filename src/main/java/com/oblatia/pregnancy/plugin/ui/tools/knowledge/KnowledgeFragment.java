/*
 * One page of knowledge items for a single mode, shown in a RecyclerView with a LoadingView over
 * it. The mode comes from the MODE_KEY argument. loadData asks KnowledgeController for that mode's
 * list, and the result arrives later in onEventMainThread. That handler fills knowledgeList,
 * builds a map from tip URLs to readable records and refreshes the adapter. The loading flag
 * allows one request in flight at a time, and tapping the loading view retries through loadData.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.plugin.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class KnowledgeFragment extends PregnancyFragment {

    @Inject
    KnowledgeController mController;
    private RecyclerView recyclerView;
    private KnowledgeFragmentAdapter adapter;
    private LoadingView loadingView;
    /**
     * Set when a request starts and cleared only by a result event for this fragment's mode, so
     * any call to loadData in between does nothing.
     */
    private boolean loading = false;
    private int mode;
    public static final String MODE_KEY = "mode";
    /**
     * Created once and later refilled in place rather than reassigned, so the object handed to the
     * adapter and returned by getKnowledgeList stays the same.
     */
    private List<KnowledgePregnancyDO> knowledgeList = new ArrayList<KnowledgePregnancyDO>();

    @Override
    protected int getLayout() {
        return R.layout.knowledge_fragment;
    }

    @Override
    protected void initView(View rootView) {
        titleBarCommon.setCustomTitleBar(-1);
        initArguments();
        initViews(rootView);
        initListeners();

        // A page that is visible right away loads now, and other pages wait for onFirstVisible.
        if (getUserVisibleHint()) {
            loadData();
        }

    }

    public List<KnowledgePregnancyDO> getKnowledgeList() {
        return knowledgeList;
    }

    private void initArguments() {
        // getArguments must be non-null. Without a MODE_KEY entry, the mode is 0.
        mode = getArguments().getInt(MODE_KEY, 0);
    }

    private void initViews(View rootView) {
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        adapter = new KnowledgeFragmentAdapter(this, knowledgeList, mode, mController);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);


    }

    /**
     * Valid only after initView has created the RecyclerView.
     */
    public void scrollToPosition(int pos) {
        recyclerView.scrollToPosition(pos);
    }

    private void initListeners() {
        this.loadingView.setOnClickListener(new KnowledgeFragment$1(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    final void loadData() {
        if (loading == false) {
            loading = true;
            // loading state
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            mController.loadKnowledgeList(mode);
        }

    }

    public void onEventMainThread(KnowledgeController.KnowledgePregnancyListEvent knowledgePregnancyListEvent) {
        // Result events for other modes are ignored and leave the loading flag set.
        if (knowledgePregnancyListEvent.mode != mode) {
            return;
        }
        List<KnowledgePregnancyDO> pregnancies = knowledgePregnancyListEvent.pregnancies;
        // A null list means the load returned no data. The network check then chooses between the
        // no-data and no-network states, and the current list is kept.
        if (pregnancies == null) {
            if (NetworkUtils.isNetworkConnected(getContext())) {
                // request failed
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                // no network
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            knowledgeList.clear();
            knowledgeList.addAll(pregnancies);
            // The read map is built from knowledgeList, so it must follow the refill. It is given
            // to the adapter before notifyDataSetChanged so that rebound rows already see it.
            adapter.updateReadMap(buildTipImageMap());
            adapter.notifyDataSetChanged();
        }
        loading = false;
    }

    public Map<String, ReadableDO> buildTipImageMap() {
        List<String> urls = new ArrayList<String>();
        if (knowledgeList != null && knowledgeList.size() > 0) {
            List<KnowledgeTipDO> tips;
            for (KnowledgePregnancyDO kpdo : knowledgeList) {
                tips = kpdo.getToptips();
                if (tips == null || tips.size() == 0) continue;
                for(KnowledgeTipDO ktdo : tips) {
                    urls.add(ktdo.getUrl());
                }
            }
        }
        // With no tips at all, the lookup still runs, with an empty list.
        List<ReadableDO> dos = mController.findReadablesByIds(urls);
        Map<String, ReadableDO> map = new HashMap<String, ReadableDO>();
        if (dos != null && dos.size() > 0) {
            for (int i = 0; i < dos.size(); i++) {
                // Results are paired with URLs by index, so the controller's list must follow the
                // order of urls and be no longer than it. For example, tips [a, b] from one item
                // and none from another give urls [a, b], and results [ra, rb] give {a=ra, b=rb}.
                // A repeated URL keeps the later result.
                map.put(urls.get(i), dos.get(i));
            }
        }

        return map;
    }

    @Override
    public void onFirstVisible() {
        loadData();
    }
}
