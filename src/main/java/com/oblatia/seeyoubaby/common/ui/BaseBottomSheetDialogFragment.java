package com.oblatia.seeyoubaby.common.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's bottom sheets (the record tab's footprints and upload progress): a support
 * BottomSheetDialogFragment that inflates the layout its subclass sets in onCreate (setLayoutId)
 * and opens expanded at that share of the screen's height (setHeightRatio; 0 leaves the sheet's
 * own height).
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private int layoutId;
    private float heightRatio;

    public void setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        View sheet = dialog == null ? null : dialog.findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet == null || heightRatio <= 0) {
            return;
        }
        int height = (int) (getResources().getDisplayMetrics().heightPixels * heightRatio);
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        params.height = height;
        sheet.setLayoutParams(params);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setPeekHeight(height);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
