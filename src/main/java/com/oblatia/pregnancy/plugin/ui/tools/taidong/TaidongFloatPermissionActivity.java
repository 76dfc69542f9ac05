/*
 * Transparent host activity whose only content is a dialog asking for the overlay permission.
 * onCreate hides the title bar, turns off transitions and shows the dialog. Each of the three
 * buttons gets its own listener; every one dismisses the dialog and finishes this activity. Only
 * the "open" path calls openSetting, and only "cancel future" records that no warning is needed
 * again. finish also suppresses the exit animation.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.pregnancy.tools.R;

/**
 * 胎动悬浮窗授权页面
 *
 */
public class TaidongFloatPermissionActivity extends VelmefenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the background so only the dialog is visible over the previous screen.
        getParentView().setBackgroundResource(android.R.color.transparent);
        // Suppresses the enter animation; finish does the same for the exit.
        overridePendingTransition(0,0);
        titleBarCommon.setCustomTitleBar(-1);
        showPermissionDialog();
    }

    private void showPermissionDialog() {
        final BaseDialog dialog = new BaseDialog(TaidongFloatPermissionActivity.this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Touches outside do not close it, so the dialog is left through one of the three buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_taidong_float_permission_dailog);
        // layoutView is read after setContentView, which is what gives the buttons below a view to
        // search.
        View view = dialog.layoutView;
        TextView open = (TextView) view.findViewById(R.id.tv_open);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView cancel_future = (TextView) view.findViewById(R.id.tv_cancel_future);
        // Each listener gets the same dialog instance so it can dismiss it before finishing.
        open.setOnClickListener(new TaidongFloatPermissionActivity$1(this, dialog));
        cancel.setOnClickListener(new TaidongFloatPermissionActivity$2(this, dialog));
        cancel_future.setOnClickListener(new TaidongFloatPermissionActivity$3(this, dialog));
        dialog.show();
    }

    public void openSetting() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The "package:" URI aims the settings screen at this app's own overlay entry.
            intent.setData(Uri.parse("package:" + getPackageName()));
            // Uses request code 12; this class declares no onActivityResult handler.
            this.startActivityForResult(intent, 12);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit runs without animation.
        overridePendingTransition(0, 0);
    }
}
