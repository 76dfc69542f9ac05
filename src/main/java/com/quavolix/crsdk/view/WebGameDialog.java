package com.quavolix.crsdk.view;

import android.app.Activity;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.fragment.CRWebGameCenterFragment;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

/**
 * Asks whether to leave a game that the open-screen ad entered (the game center's back): leaving
 * lets the page handle its back and closes the game; staying keeps it.
 */
public class WebGameDialog extends ConfirmDialog implements ConfirmDialog.ConfirmDialogListener {
    private final Activity mActivity;
    private final CRWebGameCenterFragment mFragment;

    public WebGameDialog(Activity activity, CRWebGameCenterFragment fragment) {
        super(activity, R.string.cr_web_game_leave_title, R.string.cr_web_game_leave_content);
        mActivity = activity;
        mFragment = fragment;
        setButtonOkText(R.string.cr_web_game_leave);
        setButtonCancleText(R.string.cr_web_game_stay);
        setOnClickListener(this);
    }

    @Override
    public void onOk() {
        mFragment.handleClickBack();
        mActivity.finish();
    }

    @Override
    public void onCancle() {
    }
}
