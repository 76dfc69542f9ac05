package com.quavolix.crsdk.wallet.library.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * The ad helper of one page. {@link ViewHelper} drives it through the page's lifecycle; the page
 * asks it to load ads ("money") and to wrap its list adapter so ads can be inserted. This base
 * keeps the page and its root view, leaves adapters as they are and loads nothing; subclasses
 * named by {@link RequiresWallet} do the page's ad work.
 *
 * @param <T> the page type, an Activity or a support Fragment
 */
public abstract class BaseWallet<T> {

    private T host;
    private View rootView;

    protected void onCreate(@NonNull T host, Bundle savedInstanceState) {
        this.host = host;
    }

    protected void onCreateView(@NonNull T host) {
        this.host = host;
    }

    public void initView(View rootView) {
        this.rootView = rootView;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onSaveInstanceState(Bundle outState) {
    }

    protected void onDestroyView() {
        rootView = null;
    }

    protected void onDestroy() {
        host = null;
    }

    /**
     * The page this wallet belongs to, or null before onCreate and after onDestroy.
     */
    public T getView() {
        return host;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The activity of the page, or null when the page is not attached to one.
     */
    public abstract Activity getActivity();

    public void loadMoney(Bundle bundle, WalletCallBack callBack) {
    }

    public void loadMoney_0(Bundle bundle, WalletCallBack callBack) {
    }

    public void loadMoreMoney(Bundle bundle, WalletCallBack callBack) {
    }

    /**
     * A page action identified by its code, with its parameters; codes the wallet does not know
     * are ignored.
     */
    public void callWallet(int action, Object params, WalletCallBack callBack) {
    }

    /**
     * The adapter the list should show; without ads it is the page's own adapter.
     */
    public RecyclerView.Adapter initAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        return adapter;
    }

    public BaseAdapter initAdapter(AbsListView listView, BaseAdapter adapter) {
        return adapter;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
