package com.oblatia.framework.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oblatia.framework.base.FrameworkFragment;
import com.oblatia.framework.base.TitleBar;
import com.oblatia.framework.config.FlagArray;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.quavolix.crsdk.wallet.library.core.FragmentWallet;
import com.quavolix.crsdk.wallet.library.core.ViewHelper;
import com.quavolix.crsdk.wallet.library.core.Wallet;

/**
 * Base of the app's fragments: the common title bar on top and the fragment's own layout
 * (getLayout) below it, handed to beforeInitView and then initView. As VelmefenActivity does for
 * screens, it drives the wallet its class declares (RequiresWallet) through the lifecycle; getWallet()
 * is null for a fragment that declares none.
 */
public abstract class VelmefenFragment extends FrameworkFragment implements Wallet {

    /**
     * Debug aid: label each screen with its class name.
     */
    public static boolean isShowUiTitle = false;

    /** The log tag of the screen: its class name. */
    protected final String TAG = getClass().getSimpleName();
    protected RelativeLayout baseLayout;
    protected TitleBarCommon titleBarCommon;
    protected FlagArray configSwitch = new FlagArray(8);// 配置开关
    private ViewHelper<FragmentWallet> walletHelper = new ViewHelper<>(this);

    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected void beforeInitView(View rootView) {
    }

    @Override
    public FragmentWallet getWallet() {
        return walletHelper.getWallet();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        walletHelper.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_layout, container, false);
        baseLayout = (RelativeLayout) root.findViewById(R.id.base_layout);
        titleBarCommon = (TitleBarCommon) root.findViewById(R.id.head_layout);
        View content = inflater.inflate(getLayout(), baseLayout, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, getHeadCommonLayoutId());
        baseLayout.addView(content, params);
        beforeInitView(root);
        initView(root);
        walletHelper.initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        walletHelper.onPostCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        walletHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        walletHelper.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        walletHelper.onSave(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        walletHelper.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        walletHelper.onDestroy();
    }

    /**
     * The id of the block holding the title bar; content goes below it.
     */
    protected int getHeadCommonLayoutId() {
        return R.id.head_common_layout;
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBarCommon;
    }

    protected ViewGroup getRootView() {
        return baseLayout;
    }
}
