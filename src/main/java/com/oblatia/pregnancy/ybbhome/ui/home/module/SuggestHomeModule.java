/*
 * Fills the home page's daily suggestion list in one of two ways. With no ad config (crConfig) it
 * uses a plain SuggestionAdapter; with one, it wraps that adapter in a DataFeedsAdapter that mixes
 * in ads. Ads arrive in onCrDataLoaded, are kept in adData, and reach the wrapper either there or
 * in renderData, while the ad callbacks flag entries in that same list as shown, clicked or
 * closed. HomeDataEvent refreshes replace the suggestion items or show a failure toast. The "more"
 * listener is installed in showTitle and removed in onUnbind.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.quavolix.crsdk.adapter.DataFeedsAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.HomeDataEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.SuggestionAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseListViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuggestHomeModule extends BaseListViewHomeModule<HomeDataSuggestionDO> {
    private static final String TAG = "HomeModuleSuggest";
    private SuggestionAdapter suggestionAdapter;
    /**
     * A single listener instance is kept so that onUnbind removes the same object that showTitle
     * installed.
     */
    private View.OnClickListener clickListener;

    private DataFeedsAdapter dataFeedsAdapter;//广告
    //广告
    private final List<CRDataModel> adData = new ArrayList<>();
    /**
     * The callbacks look the ad up by its feed position (mPosition), not by list index.
     */
    private DataFeedsAdapter.OnAdEventListener adEventListener = new DataFeedsAdapter.OnAdEventListener() {

        @Override
        public void onRemoveEvent(int pos) {
            // Only the first ad whose mPosition matches is marked closed; if none matches, nothing
            // changes.
            if (!adData.isEmpty()) {
                for (CRDataModel ad : adData) {
                    if (ad.mPosition == pos) {
                        ad.mIsClose = true;
                        break;
                    }
                }
            }
        }

        @Override
        public void onClickEvent(int pos) {
            // The first ad at this feed position is marked clicked if it has a model.
            if (!adData.isEmpty()) {
                for (CRDataModel ad : adData) {
                    if (ad.mPosition == pos) {
                        if (ad.getCRModel() != null) {
                            ad.getCRModel().isClicked = true;
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void onShowEvent(int pos) {
            if (!adData.isEmpty()) {
                for (CRDataModel ad : adData) {
                    if (ad.mPosition == pos) {
                        ad.getCRModel().isHadShow = true;
                        break;
                    }
                }
            }
        }

    };

    public SuggestHomeModule(Context context, HomeFragmentController controller, int listTypeId) {
        super(context, controller);
        register();
        clickListener = new SuggestClickListener(this);
    }

    @Override
    public void showTitle(String headIcon, boolean moreInfo, List<HomeDataSuggestionDO> items,
                          int array_count) {
        ((ListModuleViewHolder) viewHolder).setTitle(headIcon, context.getString(R.string.home_title_suggestion), moreInfo);
        ((ListModuleViewHolder) viewHolder).moreView.setOnClickListener(clickListener);
    }

    @Override
    public void renderData(List<HomeDataSuggestionDO> items) {
        LogUtil.log(TAG, "handleCenter, crConfig: %1$s: ", crConfig);
        //非crsdk逻辑
        if (crConfig == null) {
            // Without an ad config, the plain adapter already on the list view is reused with new
            // items, or a new one is created if there is none.
            suggestionAdapter = ((SuggestionAdapter) ((ListModuleViewHolder) viewHolder)
                    .getAdapter(SuggestionAdapter.class));
            if (suggestionAdapter == null) {
                suggestionAdapter = new SuggestionAdapter(context, items,
                        controller,  ((ListModuleViewHolder) viewHolder).isEnabled());
                ((ListModuleViewHolder) viewHolder).listView.setAdapter(suggestionAdapter);
            } else {
                suggestionAdapter.setItems(items);
                suggestionAdapter.notifyDataSetChanged();
            }
        } else {//crsdk逻辑
            // The holder may still carry a feeds wrapper from an earlier render, and it may wrap
            // an adapter other than SuggestionAdapter, so it is checked before reuse.
            dataFeedsAdapter = ((DataFeedsAdapter) ((ListModuleViewHolder) viewHolder)
                    .getAdapter(DataFeedsAdapter.class));
            if (isSuggestionFeedsAdapter(dataFeedsAdapter)) {//复用已有适配器
                suggestionAdapter = (SuggestionAdapter) dataFeedsAdapter.getOrginalAdapter();
                suggestionAdapter.setItems(items);
                // Clearing first replaces the wrapper's ads with the current adData instead of
                // adding them a second time.
                dataFeedsAdapter.clearAD();
                dataFeedsAdapter.addAllAdData(adData);
                dataFeedsAdapter.notifyDataSetChanged();
            } else {
                suggestionAdapter = new SuggestionAdapter(context, items,
                        controller,  ((ListModuleViewHolder) viewHolder).isEnabled());
                // A new wrapper gets adData itself, the request config, the two ad slot ids, and
                // adEventListener for show, click and remove callbacks.
                dataFeedsAdapter = new DataFeedsAdapter(context, suggestionAdapter,
                        ((ListModuleViewHolder) viewHolder).listView,
                        adData, crConfig, CR_ID.PREGNANCY_HOME.value(),
                        CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value(), adEventListener);
                ((ListModuleViewHolder) viewHolder).listView.setAdapter(dataFeedsAdapter);
            }
        }
    }

    /**
     * Returns true only for a non-null wrapper whose original adapter is a SuggestionAdapter,
     * which is what the cast in renderData needs.
     */
    private boolean isSuggestionFeedsAdapter(DataFeedsAdapter feedsAdapter) {
        if (feedsAdapter == null) {
            return false;
        }

        BaseAdapter orginalAdapter = feedsAdapter.getOrginalAdapter();
        if (orginalAdapter == null) {
            return false;
        }

        return orginalAdapter instanceof SuggestionAdapter; //判断是否是本模块adapter
    }

    @Override
    public void onRelease() {

    }

    @Override
    public int getModuleType() {
        return 0;
    }

    @Override
    public void onUnbind() {
        ((ListModuleViewHolder) viewHolder).removeMoreClickListener(clickListener);
    }

    /**
     * 刷新
     */
    public void onEventMainThread(HomeDataEvent event) {
        // Only refreshes titled "tsc" or "suggestion" are handled; events with other titles are
        // ignored.
        if ("tsc".equals(event.title) || "suggestion".equals(event.title)) {
            List list = event.data;
            // This branch needs a non-empty list and an adapter created by renderData; otherwise a
            // toast is shown, even if data arrived before the module ever rendered.
            if (list != null && !list.isEmpty() && suggestionAdapter != null) {
                suggestionAdapter.setItems(list);
                // Notifies whichever adapter the list view holds, the plain adapter or the feeds
                // wrapper, as long as it is a BaseAdapter.
                ListAdapter adapter = ((ListModuleViewHolder) viewHolder).listView.getAdapter();
                if (adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            } else {
                // When offline the toast shows the network-broken string; otherwise it shows a
                // generic refresh failure message.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, context.getResources().getString(R.string.network_broken));
                } else {
                    ToastUtils.show(context, "刷新失败");
                }
            }
        }
    }

    @Override
    public void onCrDataLoaded(CRRequestConfig config, HashMap<CR_ID, List<CRModel>> map, boolean isRefresh) {
        super.onCrDataLoaded(config, map, isRefresh);
        // adData is cleared first, so a null or empty map, or a map without this slot, leaves no
        // ads.
        adData.clear();
        if (map != null && map.size() > 0) {

            List<CRModel> feedsList = map.get(CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION);
            if (feedsList != null && feedsList.size() > 0) {
                for (CRModel model : feedsList) {
                    // Ad ordinals count from 1 and feed positions count from 0, so an ad with
                    // ordinal 3 gets index 2.
                    int feedsIndex = model.ordinal - 1;
                    CRDataModel dataModel = new CRDataModel(model, feedsIndex);
                    adData.add(dataModel);
                }
            }
        }

        //crsdk刷新数据
        if (!isRefresh) {
            // On a non-refresh load, an existing wrapper receives the new ads right away; on a
            // refresh only adData changes, and the ads reach the adapter the next time renderData
            // runs.
            if (dataFeedsAdapter != null) {
                dataFeedsAdapter.addAllAdData(adData);
                dataFeedsAdapter.notifyDataSetChanged();
            }
        }
    }
}
