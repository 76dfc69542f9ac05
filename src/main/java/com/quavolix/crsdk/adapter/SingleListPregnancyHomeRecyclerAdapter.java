package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.SingleListPregnancyHomeInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.StatisticsParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.base.BasePregAndMotherHomeFragmentWallet;
import com.quavolix.crsdk.wallet.library.adapter.MarkWalletBase;
import com.quavolix.crsdk.wallet.ybb.PregnancyHomeViewType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The pregnancy home's one list (head, modules, suggestions, news) with the page's ads among its
 * rows: module ads before the modules' first rows, suggestion ads among the suggestions, the
 * carousel in the first module slot. The slots come from the page's wallet for the home's style.
 */
public class SingleListPregnancyHomeRecyclerAdapter extends PregnancyHomeBaseRecyclerAdapter implements MarkWalletBase {

    public static final int TAG_SUGGEST_ITEM_KEY = R.id.cr_tag_suggest_item;

    private final BasePregAndMotherHomeFragmentWallet mWallet;
    private PregnancyHomeViewType mType;

    public SingleListPregnancyHomeRecyclerAdapter(Context context, BasePregAndMotherHomeFragmentWallet wallet,
                                                  RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        super(context, recyclerView, adapter);
        mWallet = wallet;
        // The page changes its own adapter; the ads' places are worked out again on each change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refresh();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                refresh();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                refresh();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                refresh();
            }
        });
    }

    public void setType(PregnancyHomeViewType type) {
        mType = type;
    }

    public RecyclerView.Adapter getOrigAdapter() {
        return mOrigAdapter;
    }

    @Override
    protected void handleInsertData(List<CRModel> insertDatas) {
        super.handleInsertData(insertDatas);
        if (insertDatas == null || insertDatas.isEmpty() || !(mOrigAdapter instanceof SingleListPregnancyHomeInfo)) {
            return;
        }
        SingleListPregnancyHomeInfo info = (SingleListPregnancyHomeInfo) mOrigAdapter;
        // insertData moves the slots it is given, so it gets copies.
        insertData(insertDatas, info.getItemCountExcludeNews(), info.skipItems(),
                new ArrayList<>(info.getBlockStartPosition()), new ArrayList<>(info.getSuggestItemPositions()));
    }

    @Override
    protected void onBindAdViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<CRModel> crModels) {
        super.onBindAdViewHolder(viewHolder, position, crModels);
        boolean suggest = !crModels.isEmpty() && crModels.get(0).position == getSuggestAdId().value();
        viewHolder.itemView.setTag(TAG_SUGGEST_ITEM_KEY, suggest ? "suggest_item" : null);
    }

    public void notifyDataSetChangedWrap() {
        refresh();
    }

    /**
     * A module left the list: the ads' places are worked out again over what is left.
     */
    public void modifyPositionWhenModuleRemove(int position) {
        positionModifyRefresh();
    }

    public void moduleStatistics(StatisticsParams params) {
        statistics(params, getModuleAdId());
    }

    public void suggestStatistics(StatisticsParams params) {
        statistics(params, getSuggestAdId());
    }

    /**
     * A row came into view: a stock sample of its slot at its place among its kind, and the showing
     * of the ad it holds.
     */
    private void statistics(StatisticsParams params, CR_ID slot) {
        if (mAdConfig == null || params == null) {
            return;
        }
        ViewUtil.stockReport(mWallet.getPregnancyPageId(mType), slot, mAdConfig.getLocalKucunKey(), params.mVisualPosition);
        Object data = mHelper.getInsertData(params.mRealPosition);
        if (data instanceof CRModel) {
            ViewUtil.showReport((CRModel) data);
        } else if (data instanceof List) {
            ViewUtil.showReport((List<CRModel>) data);
        }
    }

    public List<Integer> getModuleAdPositions() {
        return getAdPositions(false);
    }

    public List<Integer> getSuggestAdPositions() {
        return getAdPositions(true);
    }

    private List<Integer> getAdPositions(boolean suggest) {
        List<Integer> positions = new ArrayList<>();
        int suggestId = getSuggestAdId().value();
        for (Map.Entry<Integer, Object> entry : mHelper.getInsertDataMap().entrySet()) {
            Object data = entry.getValue();
            boolean isSuggest = data instanceof CRModel && ((CRModel) data).position == suggestId;
            if (isSuggest == suggest) {
                positions.add(entry.getKey());
            }
        }
        return positions;
    }

    @Override
    protected CR_ID getCarouselAdId() {
        return mWallet.getPregnancyCarouselPosId(mType);
    }

    @Override
    protected CR_ID getModuleAdId() {
        return mWallet.getPregnancyModulePosId(mType);
    }

    @Override
    protected CR_ID getSuggestAdId() {
        return mWallet.getPregnancySuggestPosId(mType);
    }

    @Override
    public boolean isOrigData(int position) {
        return mHelper.isOrigData(position);
    }

    @Override
    public int getOrigPos(int position) {
        return mHelper.getOrigPos(position);
    }

    @Override
    public int getRealPos(int position) {
        return mHelper.getRealPosition(position);
    }

    /**
     * A row of the page's own data left: the ads after it move up one row.
     */
    @Override
    public void removeItemInData(int position) {
        mHelper.modifyPositionWhenRemove(mHelper.getRealPosition(position));
        refresh();
    }

    /**
     * An ad row was closed.
     */
    @Override
    public void removeItemInView(int position) {
        mHelper.removeData(position);
        mHelper.modifyPositionWhenRemove(position);
        refresh();
    }

    @Override
    public Object getWalletTarget() {
        return mWallet.getView();
    }
}
