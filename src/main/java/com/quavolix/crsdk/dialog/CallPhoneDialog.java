/*
 * Confirmation dialog that offers to dial the phone number of an ad model. initData stores the
 * model, posts a CLICK statistic and sets the button labels. It must run before OK, because onOk's
 * callback reads the model's telephone. On OK the activity requests the CALL_PHONE permission;
 * once it is granted, a CALL_PHONE_OK statistic is posted and a call intent is started.
 */
package com.quavolix.crsdk.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.StringUtils;

public class CallPhoneDialog extends ConfirmDialog implements DialogInterface.OnDismissListener, ConfirmDialog.ConfirmDialogListener {

    private CRModel mCRModel;

    public CallPhoneDialog(Activity context, String message, String okText) {
        super(context, message, okText);
    }

    @Override
    protected void initView() {
        super.initView();
        // Back can dismiss the dialog, but a touch outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnClickListener(this);
        setOnDismissListener(this);
    }

    /**
     * Each call posts a CLICK statistic, so calling initData twice counts two clicks.
     */
    public CallPhoneDialog initData(CRModel cRModel) {
        this.mCRModel = cRModel;
        CRController.getInstance().postStatics(mCRModel, ACTION.CLICK);
        // Uses the model's button names when present, and otherwise fixed labels for dial and
        // cancel.
        setButtonOkText(!StringUtils.isEmpty(cRModel.btn_name) ? cRModel.btn_name : "确定拨号");
        setButtonCancleText(!StringUtils.isEmpty(cRModel.cancel_btn) ? cRModel.cancel_btn : "取消");
        return this;
    }

    @Override
    public void onOk() {
        // A call is placed only from a VelmefenActivity; from any other activity OK does nothing.
        if (mActivity instanceof VelmefenActivity) {
            VelmefenActivity velmefenActivity = (VelmefenActivity) mActivity;
            velmefenActivity.requestPermissions(velmefenActivity, new String[]{Manifest.permission.CALL_PHONE}, true, new PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mCRModel.telephone));
                    // The permission is checked again before dialing; if it is not granted,
                    // neither the statistic nor the call happens.
                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    CRController.getInstance().postStatics(CallPhoneDialog.this.mCRModel, ACTION.CALL_PHONE_OK);
                    mActivity.startActivity(intent);
                }

                @Override
                public void onDenied(String permission) {

                }
            });
        }
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
