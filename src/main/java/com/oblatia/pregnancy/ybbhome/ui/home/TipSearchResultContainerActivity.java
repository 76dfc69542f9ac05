/*
 * Shows knowledge tips matching a keyword from the launch Intent, paging in more results when the
 * user scrolls to the footer and mixing ads into the list. onCreate reads the extras and calls
 * loadTips, which asks KnowledgeTipController for a page. Pages reach onEventMainThread, which
 * appends them to tipList, builds the adapters on the first non-empty page and requests ads.
 * tipList is shared: KnowledgeTipAdapter renders it, the $3 listener indexes it and loadTips
 * derives its paging cursor from it. The $2 and $3 listeners read the package-private fields
 * directly.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.SearchAllResultCRAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbtools.controller.KnowledgeTipController;
import com.oblatia.pregnancy.ybbtools.event.KnowledgeTipListHolder;
import com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub;
import com.oblatia.pregnancy.ybbtools.ui.tools.knowledge.KnowledgeTipAdapter;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class TipSearchResultContainerActivity extends PregnancyHomeBaseActivity {
    /**
     * Filled by the generated inject adapter; package-private so that adapter and the $3 listener
     * can reach it.
     */
    @Inject
    KnowledgeTipController knowledgeTipController;

    /**
     * Package-private because the $2 listener checks its status to ignore retries while loading.
     */
    LoadingView loadingView;
    private ListView listView;
    String title;
    String fromSource;

    /**
     * initViews must come before loadTips, since loadTips sets loadingView's status when there is
     * no network.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_knowledge_search_fragment);
        initViews();
        title = getIntent().getStringExtra("title");
        titleBarCommon.setTitle(title);
        fromSource = getIntent().getStringExtra("from");
        loadTips(title, getIntent().getIntExtra("pageSize", 15));
    }

    /**
     * Only grows by appending; the adapter holds this same list, so additions show up after a
     * notify.
     */
    List<KnowledgeTipDO> tipList = new ArrayList<>();

    private View footerView;

    private TextView footerText;
    /**
     * Becomes true only after an ad request completes, so a failed request is retried on the next
     * page.
     */
    private boolean adLoaded = false;
    private ProgressBar footerProgress;
    /**
     * Holds the adapter index of the last visible row, updated on every onScroll.
     */
    private int lastVisibleIndex;
    KnowledgeTipAdapter tipAdapter;
    private PullToRefreshListView pullListView;
    /**
     * Null until the first non-empty page arrives; wraps tipAdapter and inserts ad rows.
     */
    SearchAllResultCRAdapter adAdapter;

    private void initViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) pullListView.getRefreshableView();

        // The footer is hidden until a load-more state shows it, and is added before any adapter
        // is set.
        footerView = SkinManager2.getInstance(PregnancyHomeApp.getContext())
                .getLayoutInflater().inflate(com.oblatia.pregnancy.ybbtools.R.layout.ybb_publci_list_footer_more, null);
        footerText = (TextView) footerView.findViewById(com.oblatia.pregnancy.ybbtools.R.id.tv_footer);
        footerProgress = (ProgressBar) footerView.findViewById(com.oblatia.pregnancy.ybbtools.R.id.pb_footer);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        // Consuming every touch keeps taps on the footer from reaching the list.
        footerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        loadingView.setOnClickListener(new TipSearchResultContainerActivity$2(this));

        listView.setOnItemClickListener(new TipSearchResultContainerActivity$3(this));
        // Pull-to-refresh is off; new results only come from scrolling to the footer.
        pullListView.setPullToRefreshEnabled(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any exception, such as adAdapter still being null before the first page, is
                // printed and the scroll event ignored.
                try {
                    int count = adAdapter.getCount();
                    if (count != 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                        // The footer sits at index count, so this matches when it is the last
                        // visible row: with 15 rows, firstVisibleItem 10 and 6 visible rows give
                        // 15 - 1 + ... = 10 - 1 + 6 = 15.
                        if (lastVisibleIndex == count){
                            if(NetworkUtils.isNetworkConnected(PregnancyHomeApp.getContext())){
                                loadTips(getIntent().getStringExtra("title"), getIntent().getIntExtra("pageSize", 15));
                                updateLoadMoreState(LOAD_MORE_STATE.LOADING);
                            }else{
                                updateLoadMoreState(LOAD_MORE_STATE.ERROR);
                                ToastUtils.show(PregnancyHomeApp.getContext(), R.string.network_broken);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem - 1 + visibleItemCount;
            }
        });
        // Starting in the loading status makes the $2 listener ignore clicks and the scroll check
        // skip paging until the first result.
        loadingView.setStatus(LoadingView.STATUS_LOADING);

    }

    /**
     * Shows the footer in the given state; NODATA has no branch and leaves the footer as it is.
     */
    private void updateLoadMoreState(LOAD_MORE_STATE state) {

        if (state == LOAD_MORE_STATE.ERROR) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            footerText.setText(getString(com.oblatia.pregnancy.ybbtools.R.string.loading_error));
        } else if (state == LOAD_MORE_STATE.LOADING) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(getString(com.oblatia.pregnancy.ybbtools.R.string.loading_more));
        } else if (state == LOAD_MORE_STATE.GONE) {
            footerView.setVisibility(View.GONE);
        } else if (state == LOAD_MORE_STATE.COMPLETE) {

            footerProgress.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(getString(com.oblatia.pregnancy.ybbtools.R.string.loading_complete));
        }

    }

    /**
     * Starts the screen from the application context, which Android only allows with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void searching(String keyword, int pageSize, String from) {
        Intent intent = new Intent(PregnancyHomeApp.getContext(), TipSearchResultContainerActivity.class);
        intent.putExtra("title", keyword);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PregnancyHomeApp.getContext().startActivity(intent);
    }

    /**
     * Sends the paging cursor and returns nothing; the list changes only when onEventMainThread
     * receives a KnowledgeTipListHolder.
     */
    final void loadTips(String title, int pageSize) {
        if (!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            return;
        }
        // The cursor is the id of the last loaded tip plus the count loaded, or 0 and 0 when
        // empty; e.g. 15 tips ending with id 842 send (title, 842, 15, pageSize).
        int minId = tipList.size() == 0 ? 0 : tipList.get(tipList.size() - 1).getId();
        knowledgeTipController.searchTipsWithFilter(title, minId, tipList.size(), pageSize);
    }

    /**
     * An empty page ends paging if tips are already shown, otherwise it shows no data or no
     * network depending on connectivity.
     */
    public void onEventMainThread(KnowledgeTipListHolder holder) {
        List<KnowledgeTipDO> tips = holder.tips;
        if (tips == null || tips.size() == 0) {
            if (tipList.size() > 0) {
                updateLoadMoreState(LOAD_MORE_STATE.COMPLETE);
            } else {
                loadingView.setStatus(NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext()) ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
            }

            return;
        }
        // Tips are appended before requestAd and the adapter refresh so the new rows are counted.
        tipList.addAll(tips);
        requestAd();
        // 设置状态
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        updateLoadMoreState(LOAD_MORE_STATE.GONE);
        // The first non-empty page builds both adapters; tipAdapter shares tipList by reference.
        if (tipAdapter == null) {
            tipAdapter = new KnowledgeTipAdapter(PregnancyHomeApp.getContext(), tipList, knowledgeTipController.getReaderManager());
            // context is inherited from the base activity.
            adAdapter = new SearchAllResultCRAdapter(context, listView, tipAdapter);
            listView.setAdapter(adAdapter);
            tipAdapter.setExposureCallback(new KnowledgeTipAdapter.ExposureCallback() {
                @Override
                public boolean shouldExpose(KnowledgeTipDO tipsItem,int floor) {
                    HomeRecentAttationStaticDO exposureDO = new HomeRecentAttationStaticDO();
                    exposureDO.code = 1;
                    exposureDO.func = 2;
                    exposureDO.key_id = title;
                    exposureDO.tips_id = String.valueOf(tipsItem.getId());
                    knowledgeTipController.reportRecentAttentionExposure(TipSearchResultContainerActivity.this, exposureDO);
                    if (!TextUtils.isEmpty(fromSource)) {
                        HomeTipsStaticDO tipsStaticDO = new HomeTipsStaticDO();
                        tipsStaticDO.from = fromSource;
                        tipsStaticDO.action = 1;
                        tipsStaticDO.floor = floor;
                        tipsStaticDO.tips_id = String.valueOf(tipList.get(floor).getId());
                        knowledgeTipController.reportTipsExposure(TipSearchResultContainerActivity.this, tipsStaticDO);
                    }
                    // Always returns true, so every item is allowed to count as exposed.
                    return true;
                }
            });
        } else {
            // Later pages reload read marks for the new tips and refresh the wrapper, which the
            // ListView displays.
            tipAdapter.loadReadStates();
            adAdapter.notifyDataSetChanged();
        }
    }

    public enum LOAD_MORE_STATE {
        NODATA, LOADING, COMPLETE, ERROR, GONE
    }

    /**
     * Does nothing once ads have loaded. Each call before then registers the page again and sends
     * a new request.
     */
    private void requestAd() {
        if (adLoaded)
            return;
        // The page key is this activity's hashCode; onDestroy removes the page with the same key,
        // so the two must stay in step.
        int pageId = hashCode();
        CRController.getInstance().addPageRefresh(CR_ID.SEARCH_ALL_RESULT.value(), pageId);
        try {
            final CRRequestConfig requestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                    .withCr_id(CR_ID.SEARCH_ALL_RESULT)
                    .withAd_pos(CR_ID.SEARCH_ALL_RESULT_ITEM)
                    .withMode(UserManager.getInstance().getUserIdentify(getApplicationContext()))
                    .withLocalKucunKey(pageId)
                    .withOnCRClickListener(new OnCRClickListener() {

                        @Override
                        public void onClick(CRModel clickedModel) {
                            Context context = TipSearchResultContainerActivity.this;
                            clickedModel.isClicked = true;
                            CRController.getInstance().postStatics(clickedModel, ACTION.CLICK);
                            if (!ViewUtil.interceptJump(context, clickedModel)) {
                                ProtocolInterpreter.getDefault().create(YbbPregnancyTool2PregnancyStub.class).handleADJump(context.getApplicationContext(), clickedModel, "pregnancy-home-ad");
                            }
                        }
                    }).build());
            // This local shadows the title field; a missing extra sends an empty keyword.
            String title = getIntent().getStringExtra("title");
            requestConfig.setLayoutInflater(this, SkinManager2.getInstance(this).getLayoutInflater());
            requestConfig.setSearchKeyword(TextUtils.isEmpty(title) ? "" : title);
            CRController.getInstance().requestQuavolixAD(requestConfig, new OnCrListener() {

                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> resultMap) {
                    // resultMap.get returns null when there is no entry for the item slot, and
                    // that value is passed on unchanged.
                    adLoaded = true;
                    List<CRModel> inboxModels = resultMap.get(CR_ID.SEARCH_ALL_RESULT_ITEM.value());
                    adAdapter.setAdConfig(requestConfig);
                    adAdapter.setInsertData(inboxModels);
                }

                // Failure leaves adLoaded false, so the next page triggers another request.
                @Override
                public void onFail(String msg) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters the ad page with the same hashCode key used in requestAd, before the base
     * teardown.
     */
    @Override
    protected void onDestroy() {
        CRController.getInstance().removePageRefresh(CR_ID.SEARCH_ALL_RESULT.value(), hashCode(), listView);
        super.onDestroy();
    }
}
