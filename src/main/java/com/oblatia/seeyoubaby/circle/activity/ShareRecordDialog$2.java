/*
 * Handles a tap on one share channel of ShareRecordDialog: onClick routes the click through
 * AspectJFixAspect.aroundOnClick, and when the advice proceeds ShareItemClickClosure calls
 * selectShare. selectShare reads and writes the dialog's package fields (detailModel,
 * shareChooser, shareInfo, shareConfig, shareController), runs SocialService.prepare through a
 * second around advice via SocialPrepareClosure, starts the share and dismisses the dialog. Both
 * join point static parts are built once by the static block.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享频道点击
 */
class ShareRecordDialog$2 implements android.view.View.OnClickListener {
    static {
        ShareRecordDialog$2.createJoinPoints();
    }
    
    final ShareRecordDialog dialog;
    final ShareType shareType;
    
    ShareRecordDialog$2(ShareRecordDialog dialog, ShareType shareType) {
        this.dialog = dialog;
        this.shareType = shareType;
    }
    
    /**
     * Stops early, with a toast and the dialog left open, when the record is still saving, when no
     * share content remains after the chooser, or when the content carries a no-share message;
     * otherwise it shares and dismisses.
     */
    static final void selectShare(ShareRecordDialog$2 listener, View v, JoinPoint joinPoint) throws Throwable {
        // The event is recorded on every tap, before any of the early exits below.
        StatisticsUtil.recordEvent(AppContext.getContext(), "fxgjl_fx");

        // Each null check guards the next call, so a missing model or record skips the saving
        // check instead of failing.
        if (listener.dialog.detailModel != null && listener.dialog.detailModel.getRecord() != null && listener.dialog.detailModel.getRecord().isSaving()) {
            ToastUtils.showToastRes(AppContext.getContext(), R.string.bbj_record_saving_try_later);
            return;
        }

        // The tag was set by addShareItems from the same loop value as listener.shareType, so both
        // name the tapped channel.
        ShareType type = ((ShareType) v.getTag());
        // 选择分享内容
        if (listener.dialog.shareChooser != null) {
            // The chooser's result replaces the dialog's shareInfo, so a later tap starts from it;
            // a null result is caught just below.
            listener.dialog.shareInfo = listener.dialog.shareChooser.onChoose(listener.shareType, listener.dialog.shareInfo);
        }
        if (listener.dialog.shareInfo == null) {
            ToastUtils.showToastRes(listener.dialog.activity, R.string.share_content_empty);
            return;
        }
        if (!TextUtils.isEmpty(listener.dialog.shareInfo.getNoShareShowMessage())) {
            ToastUtils.showToast(listener.dialog.activity, listener.dialog.shareInfo.getNoShareShowMessage());
            return;
        }
        SocialService socialService = SocialService.getInstance();
        Activity activity = listener.dialog.activity;
        // The prepare call is wrapped like the click: a join point plus a closure whose state
        // order listener, service, activity, join point matches SocialPrepareClosure.run.
        JoinPoint prepareJoinPoint = Factory.makeJP(prepareFactory, listener, socialService, activity);
        SocialPrepareClosure socialPrepareClosure = new SocialPrepareClosure(new Object[]{
                listener,
                socialService,
                activity,
                prepareJoinPoint,
        });
        SocialService preparedService = (SocialService) AspectjUtil.aspectOf()
                .handleSDKInit(socialPrepareClosure.linkClosureAndJoinPoint(4112));
        // shareController stays null until this line runs; getShareController exposes it.
        listener.dialog.shareController = ShareController.share(listener.dialog.activity, type, listener.dialog.shareInfo, listener.dialog.shareConfig);
        ModuleManager.getApp().postTaskAction("share_record");

        listener.dialog.dismiss();
    }
    
    /**
     * Body of the prepare call, reached through SocialPrepareClosure when the advice proceeds.
     */
    static final SocialService prepareSocialService(ShareRecordDialog$2 listener, SocialService socialService, Activity activity, JoinPoint joinPoint) {
        return socialService.prepare(activity);
    }
    
    private static JoinPoint.StaticPart prepareFactory;
    private static JoinPoint.StaticPart clickFactory;
    
    /**
     * Builds both static parts from one Factory; onClick and selectShare read them, so this must
     * run first, which the static block ensures.
     */
    private static void createJoinPoints() {
        Factory aFactory = new Factory("ShareRecordDialog.java",
                ShareRecordDialog$2.class);
        prepareFactory = aFactory.makeSJP("method-call", aFactory.makeMethodSig("1",
                "prepare", "com.oblatia.framework.share.SocialService",
                "android.app.Activity", "activity", "",
                "com.oblatia.framework.share.SocialService"), 258);
        clickFactory = aFactory.makeSJP("method-execution", aFactory.makeMethodSig(
                "1", "onClick", "com.oblatia.seeyoubaby.circle.activity.ShareRecordDialog$2",
                "android.view.View", "v", "", "void"), 241);
    }
    
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(
                    clickFactory, this, this, v);
            
            AspectJFixAspect aspectjUtil = AspectJFixAspect
                    .getInstance();
            Object[] state = new Object[]{this, v, joinPoint};
            ShareItemClickClosure aroundClosure = new ShareItemClickClosure(state);
            ProceedingJoinPoint proceedingJoinPoint = aroundClosure.linkClosureAndJoinPoint(69648);
            aspectjUtil.aroundOnClick(proceedingJoinPoint);
        } catch (Throwable throwable) {
            // Any Throwable from the advice or selectShare leaves onClick as is, checked ones
            // included, through the erased cast in rethrow.
            throw rethrow(throwable);
        }
    }

    private static final <T extends Throwable> RuntimeException rethrow(
            Throwable throwable) throws T {
        throw (T) throwable;
    }
}
