/*
 * Sale home fragment for the sign-in entry. It records page-enter statistics tagged type=signin
 * and, for a logged-in user, prepares a sign-success dialog. The dialog is queued with
 * DialogManger only while the fragment is visible and its activity is not finishing.
 * isFragmentVisibility follows onHiddenChanged, and hiding or destroying the fragment dismisses
 * and drops the dialog.
 */
package com.oblatia.ecomain.ui.sale;

import android.os.Bundle;

import com.oblatia.app.common.model.SignResultModel;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.listener.OnShowDialogListener;
import com.oblatia.ecobase.manager.DialogManger;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.view.NewSignSuccessDialog;
import com.oblatia.ecobase.view.signdialog.OnNewSignDialogShowListener;
import com.oblatia.ecobase.view.signdialog.OnUcoinDataListener;

import java.util.HashMap;
import java.util.Map;

public class SaleSignHomeFragment extends SaleHomeFragment {

    public static final String TAG = "SaleSignHomeFragment";
    private NewSignSuccessDialog mNewSignSuccessDialog;
    private boolean isFragmentVisibility = true;//保证fragment在可见的情况下才弹出弹窗
    private boolean isTabHome = false;

    public static SaleSignHomeFragment newInstance(Bundle bundle) {

        SaleSignHomeFragment fragment = new SaleSignHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitEnter() {
        Map<String, Object> statistics = new HashMap<>();
        // Records only when the host is SaleSignActivity or SaleTabHomeActivity; for example, a
        // SaleTabHomeActivity host records here but not in onPageEnter.
        if (getActivity() instanceof SaleSignActivity || getActivity() instanceof SaleTabHomeActivity) {
            statistics.put("type", "signin");
            NodeEventStatistics.recordPageEnter(getPageName(), statistics);
        }
    }

    @Override
    protected void onPageEnter() {
        Map<String, Object> statistics = new HashMap<>();
        // Records for any host except SaleHomeActivity and SaleTabHomeActivity, so a
        // SaleSignActivity host records here as well as in onInitEnter.
        if (!(getActivity() instanceof SaleHomeActivity)
                && !(getActivity() instanceof SaleTabHomeActivity)) {
            statistics.put("type", "signin");
            NodeEventStatistics.recordPageEnter(getPageName(), statistics);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isNewTabHome must be called before onCreate to skip the dialog setup; a later call has
        // no effect on it.
        if (!isTabHome)
            autoSignStatus();
    }

    public void isNewTabHome(boolean newTabHome) {
        isTabHome = newTabHome;
    }

    /**
     * A logged-out user gets no dialog, and mNewSignSuccessDialog stays null.
     */
    private void autoSignStatus() {
        if (BizHelper.getInstance().isLogin()) {
            mNewSignSuccessDialog = new NewSignSuccessDialog(getActivity());
            mNewSignSuccessDialog.setOnShowDialogListener(new OnShowDialogListener() {
                @Override
                public boolean canShow() {
                    // The dialog may show only while the fragment is visible and its activity
                    // exists and is not finishing.
                    return isFragmentVisibility && getActivity() != null && !getActivity().isFinishing();
                }
            });
            mNewSignSuccessDialog.setOnNewSignDialogShowListener(new OnNewSignDialogShowListener() {
                @Override
                public void onSignDialogShown() {
                    // The same checks are repeated when the show callback fires, because
                    // visibility or the activity may have changed since setup.
                    if (isFragmentVisibility && getActivity() != null && !getActivity().isFinishing()) {
                        DialogManger.getInstance().addDialog(mNewSignSuccessDialog, 3);
                        DialogManger.getInstance().showNext();
                    }
                }
            });
        }
    }

    /**
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding dismisses and drops the dialog. Showing the fragment again only restores the flag
        // and does not rebuild the dialog, because autoSignStatus runs only from onCreate.
        if (hidden) {
            isFragmentVisibility = false;
            dismissSignDIalog();
        } else {
            isFragmentVisibility = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissSignDIalog();
    }

    private void dismissSignDIalog() {
        // Nulling the reference after dismiss makes later calls from onHiddenChanged or onDestroy
        // do nothing.
        if (mNewSignSuccessDialog != null) {
            mNewSignSuccessDialog.dismiss();
            mNewSignSuccessDialog = null;
        }
    }

    private OnUcoinDataListener mSignCallbackListener = new OnUcoinDataListener() {
        @Override
        public void onSignDataLoaded(CheckDataModel resultModel) {
        }

        @Override
        public void onUcoinRefresh() {
        }

        @Override
        public void onUcoinLoaded(SignResultModel ucoin) {
            if (ucoin != null && ucoin.signPoint > 0)
                updateTopRightCoin(true, ucoin.signPoint);
        }
    };

}
