/*
 * Keeps the ad side of a RecyclerView list that mixes ads into another adapter's rows and
 * delegates all position bookkeeping to a SupportFollowAdapterHelper. Every structural
 * notification recomputes the data offsets through calcOrigPosOffset. That calculation runs only
 * once setRecyclerAdapter has supplied a WalletAdapter, whose getCount drives it. Position queries
 * then map between list rows and data rows through the helper. notifyOtherAdapter is the hook
 * subclasses override to refresh after each recalculation.
 */
package com.quavolix.crsdk.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.wallet.WalletAdapter;
import com.chad.library.adapter.base.wallet.WalletQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

import java.util.List;

/**
 * 适用于CRRecyclerView
 *
 */
public abstract class CRBaseQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> implements WalletQuickAdapter<T, K> {

	/**
	 * 当前广告在列表中所对应的样式类型
	 */
	protected int mViewType;
	/**
	 * 处理广告数据的类
	 */
	protected SupportFollowAdapterHelper mAdapterHelper = new SupportFollowAdapterHelper();
	protected RecyclerView mRecyclerView;

	/**
	 * 记录的广告配置
	 */
	protected CRRequestConfig mConfig;
	/**
	 * Wrapped content adapter; it must be a WalletAdapter for offset recalculation and getAdapter
	 * to work.
	 */
	protected RecyclerView.Adapter mAdapter;

	@Override
	public void removeItemInView(int postion) {
		// The position is already a list row. Recorded positions are adjusted before the ads after
		// that row move up by one.
		mAdapterHelper.modifyRecordPosition(postion);
		mAdapterHelper.modifyPositionWhenRemove(postion);
	}

	@Override
	public void removeItemInData(int postion) {
		// Converts the data index to its list row first; with ads at rows 1 and 3, data index 2
		// becomes row 4.
		postion = mAdapterHelper.getRealPosition(postion);
		mAdapterHelper.modifyRecordPosition(postion);
		mAdapterHelper.modifyPositionWhenRemove(postion);
	}

	/**
	 * 获取原始数据在列表上对应的真实位置下标
	 */
	@Override
	public int getRealPos(int realPos) {
		return mAdapterHelper.getRealPosition(realPos);
	}

	@Override
	public void notifyDataSetChanged() {
		// Recalculates the ad offsets and then runs notifyOtherAdapter; nothing else is notified
		// here.
		calcOrigPosOffset();
	}

	@Override
	public boolean isMoneyData(int pos) {
		// A row is an ad exactly when the helper holds a non-null entry there.
		return !mAdapterHelper.isOrigData(pos);
	}

	@Override
	public int getOrigPos(int realPos) {
		return mAdapterHelper.getOrigPos(realPos);
	}

	/**
	 * 获取对应位置的广告数据
	 */
	@Override
	public T getItem(int pos) {
		// Unchecked cast of the ad object stored at that row; returns null when none is stored.
		return (T) this.mAdapterHelper.getInsertData(pos);
	}

	/**
	 * 获取广告数据总数
	 */
	@Override
	public int getItemCount() {
		// Counts ads only, not the wrapped adapter's rows.
		return this.mAdapterHelper.getInsertDataCount();
	}

	@Override
	public boolean isMoneyType(int viewType) {
		return 1012 <= viewType;
	}

	@Override
	public void setRecyclerAdapter(RecyclerView.Adapter adapter) {
		mAdapter = adapter;
	}

	@Override
	public void setRecyclerView(RecyclerView recyclerView) {
		mRecyclerView = recyclerView;
	}

	/**
	 * 添加广告实体数据
	 */
	public void putData(CRModel model) {
		// The key is ordinal minus one, so an ad with ordinal 3 is stored at row 2; a later ad
		// with the same ordinal replaces it.
		mAdapterHelper.putData(model.ordinal - 1, model);
	}

	/**
	 * 插入广告数据
	 */
	public void setInsertData(List<CRModel> list) {
		mAdapterHelper.putData(list);
	}

	/**
	 * 插入广告数据
	 */
	public void putFollowData(List<CRModel> list, int requestPos) {
		// A null list is ignored; the helper decides where follow ads go from requestPos.
		if (list != null) {
			mAdapterHelper.putFollowData(list, requestPos);
		}
	}

	/**
	 * 删除广告数据
	 */
	public void removeData(int position) {
		mAdapterHelper.removeData(position);
	}

	public void clear() {
		// Drops every ad and offset; afterwards getOrigPos returns rows unchanged until the
		// offsets are recalculated.
		mAdapterHelper.initInsertData();
	}

	/**
	 * 根据位置获取单个广告数据
	 */
	public CRModel getInsertData(int pos) {
		return (CRModel) mAdapterHelper.getInsertData(pos);
	}

	public int getFixAdCount(int pos) {
		return mAdapterHelper.getFixAdCount(pos);
	}

	public WalletAdapter getAdapter() {
		// Throws ClassCastException if the wrapped adapter is not a WalletAdapter.
		return (WalletAdapter) mAdapter;
	}

	/**
	 * 重新计算位置
	 */
	public void calcOrigPosOffset() {
		// Offsets are only computed when the wrapped adapter is an WalletAdapter, which supplies the count.
		if (!(mAdapter instanceof WalletAdapter)) {
			return;
		}

		final WalletAdapter adapter = (WalletAdapter) mAdapter;
		mAdapterHelper.calcOrigPosOffset(new AdapterHelper.OnFetchCountListener() {
			@Override
			public int getCount() {
				// The count is read from the wrapped adapter each time the helper asks, including
				// in the second pass after ads were moved.
				return adapter.getCount();
			}
		});

		notifyOtherAdapter();
	}

	/**
	 * 其它adapter重新加载
	 */
	public void notifyOtherAdapter() {}

	public SupportFollowAdapterHelper getAdapterHelper() {
		return mAdapterHelper;
	}

	@Override
	public void setStyle(int style) {
		mViewType = style;
	}

	public int getViewType() {
		return mViewType;
	}

	public void setConfig(CRRequestConfig config) {
		mConfig = config;
	}

	public CRRequestConfig getConfig() {
		return mConfig;
	}

	/**
	 * 设置广告的曝光位置
	 */
	public void setLastRecordPosition(int position) {
		mAdapterHelper.setLastRecordPosition(position);
	}

	@Override
	public void convert(BaseViewHolder helper, MultiItemEntity item) {

	}

	@Override
	public void notifyItemRangeRemoved(int positionStart, int itemCount) {
		// Every structural change, whatever its range, triggers a full offset recalculation over
		// all rows.
		calcOrigPosOffset();
	}

	@Override
	public void notifyItemRemoved(int position) {
		calcOrigPosOffset();
	}

	@Override
	public void notifyItemRangeInserted(int positionStart, int itemCount) {
		calcOrigPosOffset();
	}

	@Override
	public void notifyItemMoved(int fromPosition, int toPosition) {
		calcOrigPosOffset();
	}

	@Override
	public void notifyItemChanged(int position) {
		calcOrigPosOffset();
	}

	@Override
	public void notifyItemRangeRemoved(int positionStart, int itemCount, int payload) {
		calcOrigPosOffset();
	}

	@Override
	public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
		calcOrigPosOffset();
	}

	@Override
	public void onItemRangeChanged(int positionStart, int itemCount) {
		calcOrigPosOffset();
	}

	@Override
	public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
		calcOrigPosOffset();
	}

	@Override
	public abstract void initMultiDelegate(List<com.chad.library.adapter.base.AMultiAdapterDelegate> delegates);
}
