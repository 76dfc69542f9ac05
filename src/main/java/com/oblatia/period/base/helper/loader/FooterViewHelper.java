/*
 * Keeps the load-more footer view and a LoadMoreState value in step: each show method records a
 * state and redraws the footer through the shared ListFooterUtil, and the is methods read that
 * value back for the list helpers that poll it. Footer clicks pass through AspectJFixAspect's
 * around advice in a FooterClickClosure, whose run calls retryOnError. A reload starts only from
 * the error state with a listener set. The owning list helper attaches the view and drives the
 * state changes.
 */
package com.oblatia.period.base.helper.loader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lorrodex.loader.helper.intf.ILoadMoreFooter;
import com.lorrodex.loader.helper.listener.OnReloadListener;
import com.lorrodex.loader.helper.state.LoadMoreState;
import com.oblatia.framework.skin.SkinManager2;
import com.quavolix.pullrefresh.ListFooterUtil;
import com.oblatia.period.base.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 加载更多底部视图的状态管理.
 */
class FooterViewHelper implements View.OnClickListener, ILoadMoreFooter {

	/**
	 * Built once by the static initializer, so each onClick creates its join point without
	 * rebuilding the signature.
	 */
	private static JoinPoint.StaticPart clickStaticPart = null;

	private ListFooterUtil footerUtil;
	private View footerView;
	/**
	 * Stays null until setOnReloadListener; retryOnError checks it before calling.
	 */
	private OnReloadListener listener;
	private String noMoreText;

	/**
	 * Starts IDLE, so isNormal() allows a load before any state call.
	 */
	private LoadMoreState loadState = LoadMoreState.IDLE;

	static {
		initStaticParts();
	}

	private static void initStaticParts() {
		Factory factory;
		clickStaticPart = (factory = new Factory("FooterViewHelper.java", FooterViewHelper.class))
				.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.oblatia.period.base.loader.helper.FooterViewHelper", "android.view.View", "v",
				"", "void"), 98);
	}

	FooterViewHelper(ListView listView) {
		Context context = listView.getContext();
		footerUtil = ListFooterUtil.getInstance();
		// The footer is only created here; the owning helper adds it to its list or adapter.
		footerView = footerUtil.createFooterView(SkinManager2.getInstance(context).getInflater(), listView, false);
		footerView.setOnClickListener(this);
		// Default text for the no-more state; setNoMoreText overrides it before the next showNoMore() call.
		noMoreText = context.getString(R.string.load_no_more);
	}

	FooterViewHelper(RecyclerView recyclerView) {
		Context context = recyclerView.getContext();
		footerUtil = ListFooterUtil.getInstance();
		footerView = footerUtil.createFooterView(SkinManager2.getInstance(context).getInflater(), recyclerView, false);
		footerView.setOnClickListener(this);
		noMoreText = context.getString(R.string.load_no_more);
	}

	void setNoMoreText(String noMoreText){
		this.noMoreText = noMoreText;
	}

	@Override
	public View getView() {
		return footerView;
	}

	@Override
	public void setOnReloadListener(OnReloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void showNormal() {
		// Idle state; isNormal() is true only here, so the scroll listeners start loads only after this
		// call.
		loadState = LoadMoreState.IDLE;
		footerUtil.updateFooterView(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
	}

	@Override
	public void showLoading() {
		// Loading state; isLoading() reports it so callers skip starting a second load.
		loadState = LoadMoreState.LOADING;
		footerUtil.updateFooterView(footerView, ListFooterUtil.ListViewFooterState.LOADING, "");
	}

	@Override
	public void showNoMore() {
		loadState = LoadMoreState.NO_MORE;
		footerUtil.updateFooterView(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, noMoreText);
	}

	@Override
	public void showError() {
		loadState = LoadMoreState.ERROR;
		footerUtil.updateFooterView(footerView, ListFooterUtil.ListViewFooterState.ERROR, "");
	}

	@Override
	public boolean isNormal() {
		return loadState == LoadMoreState.IDLE;
	}

	@Override
	public boolean isLoading() {
		return loadState == LoadMoreState.LOADING;
	}

	@Override
	public boolean isNoMore() {
		return false;
	}

	/*
	 * 只有出错的时候，点击底部视图才重新加载。
	 */
	static final void retryOnError(FooterViewHelper helper, View v, JoinPoint joinPoint) {
		if (helper.loadState == LoadMoreState.ERROR && helper.listener != null) {
			// Switching to loading before the callback means a second click, or a scroll check on
			// isNormal, sees LOADING and starts nothing more until the owner sets a new state.
			helper.showLoading();
			helper.listener.onReload();
		}
	}

	// 点击经由切面处理，实际逻辑见 retryOnError
	@Override
	public void onClick(View v) {
		try {
			// Builds the runtime join point from the static part, with this helper as both this
			// and target and the clicked view as the argument.
			JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			// The closure carries helper, view and join point in the order its run method casts
			// them; in this code retryOnError is reached through that closure's run.
			aspect.aroundOnClick(new FooterClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Rethrows whatever the advice throws, checked or not, without wrapping it.
			throw sneakyThrow(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because T is erased, the cast never fails and the original throwable propagates, while
		// callers need not declare checked exceptions.
		throw (T) thrown;
	}
}
