/*
 * Base for special-area page fragments: it reads page settings from its arguments, preferring a
 * nested outer bundle when one is present, holds the goods and tab models, and embeds one
 * SpecialOnlyGoodsListFragment as a child. Subclasses store models through setDataModel, may call
 * checkDataModel to replace missing ones with empty models, and call initGoodListFragment to
 * attach the list. The BUNDLE_KEY constants name the argument keys read here and written into the
 * child's bundle.
 */
package com.oblatia.ecomain.ui.special;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.sdk.core.LogUtils;

public abstract class SpecialListBaseFragment extends EcoBaseFragment {

    protected final String TAG = getClass().getSimpleName();

    protected static final int DELAY_TIME_HIDE_LOADING = 2000;

    public static final String BUNDLE_KEY_GOOD_COMMON_DATA = "special_goods_common_data";
    public static final String BUNDLE_KEY_GOOD_LIST = "special_goods_list_data";
    public static final String BUNDLE_KEY_BRAND_AREA_ID = "special_brand_area_id";
    public static final String BUNDLE_KEY_BRAND_AREA_BG_COLOR = "special_brand_area_bg_color";
    public static final String BUNDLE_KEY_SHOW_TITLE = "special_show_title";
    public static final String BUNDLE_KEY_INIT_LIST = "special_init_list";
    public static final String BUNDLE_KEY_ENTER_WITH_DATA = "enter_with_data";
    public static final String BUNDLE_KEY_PID = "special_pid";
    public static final String BUNDLE_KEY_ADZONE_ID = "special_adzone_id";
    public static final String BUNDLE_KEY_OUTER_ARGUMENTS = "special_outer_bundle_arguments";
    public static final String BUNDLE_KEY_TOP_SINGLE_GOOD_ITEM = "top_single_good_item";

    protected long mBrandAreaId;
    protected String mBrandAreaBgColor = "";
    protected boolean mShowTitle;
    /**
     * 是否初始化Tab列表数据
     */
    protected boolean mInitList;
    protected boolean mEnterWithData;
    protected SpecialGoodsModel mCommonDataModel;
    protected SpecialTabModel mDataListModel;
    protected String mPid;
    protected String mAdzoneid;
    private TaeChildItemModel mTopSingleGoodItem;

    public interface OnScrollableViewListener {
        View getScrollableView();
    }

    /**
     * 获取当前Page中使用的列表Fragment
     */
    protected abstract Fragment getCurrentPageListFragment();

    /**
     * Returns the existing child found by tag, so repeated calls never add a second list; a new
     * child is built and added only when none exists.
     */
    protected final Fragment initGoodListFragment(@NonNull FragmentActivity activity, int containerId, SpecialTabModel dataListModel, SpecialGoodsModel commonDataModel, boolean enterWithData) {
        LogUtils.d(TAG, " initGoodListFragment");
        Fragment fragment = getChildFragmentManager().findFragmentByTag(SpecialOnlyGoodsListFragment.TAG);
        if (fragment == null) {
            fragment = new SpecialOnlyGoodsListFragment();
            Bundle bundle = new Bundle();
            Bundle arguments = getArguments();
            if (arguments != null) {
                // These two values come from this fragment's own arguments, not from the outer
                // bundle that initVariables prefers.
                bundle.putString(BUNDLE_KEY_PID, arguments.getString(BUNDLE_KEY_PID));
                bundle.putString(BUNDLE_KEY_ADZONE_ID, arguments.getString(BUNDLE_KEY_ADZONE_ID));
            }
            ((SpecialOnlyGoodsListFragment) fragment).setDataModel(mCommonDataModel, mDataListModel);
            bundle.putBoolean(BUNDLE_KEY_ENTER_WITH_DATA, enterWithData);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(containerId, fragment, SpecialOnlyGoodsListFragment.TAG);
            // Committed even if this fragment's state has already been saved, which avoids an
            // exception at the cost of the add possibly being lost when the state is restored.
            transaction.commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    protected void beforeInitView(View rootView) {
        super.beforeInitView(rootView);
        initVariables();
    }

    /**
     * Keys missing from the chosen bundle leave the booleans false, the id 0 and the strings null.
     */
    private void initVariables() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // 存在外层参数时优先使用外层参数
            Bundle outerBundle = arguments.getBundle(BUNDLE_KEY_OUTER_ARGUMENTS);
            if (outerBundle != null) {
                arguments = outerBundle;
            }
            mShowTitle = arguments.getBoolean(BUNDLE_KEY_SHOW_TITLE);
            mInitList = arguments.getBoolean(BUNDLE_KEY_INIT_LIST);
            mEnterWithData = arguments.getBoolean(BUNDLE_KEY_ENTER_WITH_DATA);
            mBrandAreaId = arguments.getLong(BUNDLE_KEY_BRAND_AREA_ID);
            // A missing key sets this to null, replacing the "" default.
            mBrandAreaBgColor = arguments.getString(BUNDLE_KEY_BRAND_AREA_BG_COLOR);
            mPid = arguments.getString(BUNDLE_KEY_PID);
            mAdzoneid = arguments.getString(BUNDLE_KEY_ADZONE_ID);
            mTopSingleGoodItem = (TaeChildItemModel) arguments.getSerializable(BUNDLE_KEY_TOP_SINGLE_GOOD_ITEM);
        }
    }

    protected void setDataModel(SpecialGoodsModel commonDataModel, SpecialTabModel dataListModel) {
        mCommonDataModel = commonDataModel;
        mDataListModel = dataListModel;
    }

    /**
     * Replaces only the missing models with empty ones, leaving existing models untouched, so
     * callers can use both without null checks.
     */
    protected final void checkDataModel() {
        if (mDataListModel == null) {
            mDataListModel = new SpecialTabModel();
        }
        if (mCommonDataModel == null) {
            mCommonDataModel = new SpecialGoodsModel();
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The title bar is hidden unless BUNDLE_KEY_SHOW_TITLE was true in the arguments read by
        // initVariables.
        int visibility = mShowTitle ? View.VISIBLE : View.GONE;
        titleBarCommon.setVisibility(visibility);
    }

    protected final TaeChildItemModel getTopSingleGoodItem() {
        return mTopSingleGoodItem;
    }
}
