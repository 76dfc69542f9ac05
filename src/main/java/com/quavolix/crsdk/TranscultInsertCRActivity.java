/*
 * Shows one promotional popup described by a CRModel inside an otherwise bare activity with no
 * title, and reports the user's choice to a listener kept in a static field. enterActivity stores
 * that listener and passes the model as a serializable extra. onCreate reads the model back and,
 * by trigger_type, shows either a full-screen image dialog or a two-button confirm dialog. Each
 * path posts a SHOW statistic, forwards click, close or cancel to the listener, then dismisses and
 * finishes. A restart, a FrameworkEvent or a TabChangedEvent from EventBus dismisses whichever
 * dialog exists and finishes the activity.
 */
package com.quavolix.crsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.event.TabChangedEvent;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRImageUtil;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.bean.FrameworkEvent;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

public class TranscultInsertCRActivity extends VelmefenActivity {
    /**
     * Intent extra key under which enterActivity stores the CRModel and initLogic reads it back.
     */
    public static final String DATA = "TranscultInsertData";
    public Dialog mDialog;
    public ConfirmDialog mXiuAlertDialog;
    /**
     * Static so that enterActivity, which has no instance, can hand it to the activity it
     * launches; each launch overwrites it and onDestroy clears it.
     */
    public static OnInsertCRListener mOnInsertCRListener;

    public CRModel mAdmodel;//广告配置model

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start this screen. The
     * listener is assigned before startActivity, so it is in place before any dialog callback can
     * run.
     */
    public static void enterActivity(Context context, CRModel admodel, OnInsertCRListener onInsertCRListener){
        Intent intent = new Intent();
        intent.setClass(context, TranscultInsertCRActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DATA,admodel);
        mOnInsertCRListener = onInsertCRListener;
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is created, so this runs ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
        ViewUtil.setStatusColor(this);
        // The isRegistered check keeps the same subscriber from being registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // overridePendingTransition exists only from API 5, the first level above DONUT; the
        // "none" animations make the activity open without a visible transition.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        }
        initUI();
        initLogic();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition is also replaced.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        }
    }

    private void initUI() {
        // Hides the inherited title bar so only the dialog is visible.
        titleBarCommon.setVisibility(View.GONE);
    }

    private void initLogic(){
        try{
            // A missing extra closes the activity at once; a wrong type throws ClassCastException,
            // which the catch below also turns into finish.
            mAdmodel = (CRModel)getIntent().getSerializableExtra(DATA);
            if(mAdmodel == null){
                finish();
                return;
            }
            handleADModelResult(mAdmodel);
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 处理广告数据
     */
    public void handleADModelResult(final CRModel admodel){
        // Only trigger_type 1 gives the text confirm dialog; any other value, 0 included, gives
        // the image dialog.
        if(admodel.trigger_type==1){//弹窗类型
            showInsertCommonDialog(admodel);
        }else{//大图类型
            showInsertImageDialog(admodel);
        }
    }

    /**
     * 展现图片广告结果弹出框
     */
    private void showInsertImageDialog(final CRModel admodel) {
        try{
            View insertCRLayout = View.inflate(this, R.layout.main_insert_cr_dialog,null);
            mDialog = new Dialog(this, R.style.Dialog_Fullscreen);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(CRSytemUtil.getScreenWidth(), CRSytemUtil.getScreenHeight());
            mDialog.setContentView(insertCRLayout, params);
            ImageView ivClose = (ImageView) insertCRLayout.findViewById(R.id.ivColse);
            final RelativeLayout vCenter = (RelativeLayout) insertCRLayout.findViewById(R.id.vCenter);
            LoaderImageView insertCRImage = (LoaderImageView) insertCRLayout.findViewById(R.id.ivAD);
            String imageUrl = null;
            // Only the first image is used; a null or empty list passes a null URL to showImage.
            if(admodel.getImages() != null && admodel.getImages().size() != 0){
                imageUrl = admodel.getImages().get(0);
            }
            CRImageUtil.showImage(insertCRImage, new ImageSize(600, 800), imageUrl);

            //图片大小自适应
            RelativeLayout.LayoutParams vCenterParams  = (RelativeLayout.LayoutParams)vCenter.getLayoutParams();
            RelativeLayout.LayoutParams ivCRImageParams  = (RelativeLayout.LayoutParams)insertCRImage.getLayoutParams();
            // The container takes the image's layout size plus 70dp of height, e.g. an image of
            // 300x400 px gives a container 300 px wide and 400 px + 70dp tall.
            vCenterParams.height = ivCRImageParams.height + CRSytemUtil.dp2pix(70);
            vCenterParams.width = ivCRImageParams.width;
            vCenter.setLayoutParams(vCenterParams);

            mDialog.setCancelable(true);
            // The back key cancels the dialog, which is reported as onClose below, while a touch
            // outside it does nothing.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

            insertCRImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnInsertCRListener!=null)mOnInsertCRListener.onClick(admodel);
                    // dismiss also fires the dismiss listener below, so finish is reached from
                    // both places.
                    mDialog.dismiss();
                    finish();
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnInsertCRListener!=null)mOnInsertCRListener.onClose(admodel);
                    mDialog.dismiss();
                    finish();
                }
            });

            // Every dismissal, including the one from checkCloseDialog, ends the activity.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

            // Back-key cancel reports onClose, the same callback as the close icon.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(mOnInsertCRListener!=null)mOnInsertCRListener.onClose(admodel);
                    finish();
                }
            });
            // Posted only after show and the listeners are set up; an exception earlier in the
            // method skips it.
            CRController.getInstance().postStatics(admodel, ACTION.SHOW);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 展现文字广告结果弹出框
     */
    private void showInsertCommonDialog(final CRModel admodel) {
        try{
            // Here SHOW is posted before the dialog is built, so it is counted even if building or
            // showing fails.
            CRController.getInstance().postStatics(admodel, ACTION.SHOW);
            mXiuAlertDialog = new ConfirmDialog(TranscultInsertCRActivity.this, admodel.title, admodel.content);
            String okText = "确定";
            if(!StringUtils.isEmpty(admodel.btn_name)){
                okText = admodel.btn_name;
            }
            mXiuAlertDialog.setButtonOkText(okText);

            String cancelText = "取消";
            if(!StringUtils.isEmpty(admodel.cancel_btn)){
                cancelText = admodel.cancel_btn;
            }
            mXiuAlertDialog.setButtonCancleText(cancelText);
            // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus.
            mXiuAlertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mXiuAlertDialog.setCancelable(true);
            mXiuAlertDialog.setCanceledOnTouchOutside(false);
            mXiuAlertDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    if(mOnInsertCRListener!=null)mOnInsertCRListener.onClick(admodel);
                    mXiuAlertDialog.dismiss();
                    finish();
                }

                @Override
                public void onCancle() {
                    // The cancel button reports onCancle, not onClose as the image dialog's close
                    // paths do.
                    if(mOnInsertCRListener!=null)mOnInsertCRListener.onCancle(admodel);
                    mXiuAlertDialog.dismiss();
                    finish();
                }
            });
            mXiuAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            mXiuAlertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so a finished popup no longer holds the caller's listener.
        if(mOnInsertCRListener!=null){
            mOnInsertCRListener = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the background closes the popup instead of showing it again.
        checkCloseDialog();
    }

    /**
     * Any FrameworkEvent, whatever its content, closes the popup.
     */
    public void onEventMainThread(FrameworkEvent event) {
        checkCloseDialog();
    }

    //切换tab的时候关掉自己
    public void onEventMainThread(TabChangedEvent event) {
        checkCloseDialog();
    }
    /**
     * 判断关闭Dialog
     */
    private void checkCloseDialog(){
        // Only one of the two dialogs is created per launch, so the null checks skip the other; an
        // exception from either dismiss skips finish and is ignored.
        try{
            if (mDialog!=null) {
                mDialog.dismiss();
            }
            if (mXiuAlertDialog != null) {
                mXiuAlertDialog.dismiss();
            }
            finish();
        }catch (Exception e){

        }
    }
}
