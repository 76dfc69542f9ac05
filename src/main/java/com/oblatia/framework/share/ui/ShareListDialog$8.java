/*
 * Click handler for one share item, built with the dialog and that item's ShareType. The click
 * goes through AspectJFixAspect's around-click advice. The body then lets the chooser adjust
 * shareInfo and stops with a toast when there is nothing to share. Otherwise it prepares
 * SocialService through AspectjUtil's SDK-init advice, starts the share and closes the dialog. Two
 * static parts, one for the onClick execution and one for the prepare call, are built at class
 * load.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareListDialog$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart callPart = null;

    private static JoinPoint.StaticPart executionPart = null;

    final ShareType type;

    final ShareListDialog dialog;

    ShareListDialog$8(final ShareListDialog dialog, final ShareType type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(final View view) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new ShareItemClosure(new Object[]{this, view, Factory.makeJP(executionPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void onClickImpl(ShareListDialog$8 _this, View view, JoinPoint joinPoint) throws Throwable {
        // The share uses the type tagged on the tapped view, while the chooser is given the type
        // captured at construction. addShareItem sets both from the same value.
        final ShareType type = (ShareType) view.getTag();
        if (_this.dialog.typeChoseListener != null) {
            // The chooser's return value replaces shareInfo even when it is null, and the next
            // check then reports that case.
            _this.dialog.shareInfo = _this.dialog.typeChoseListener.onChoose(_this.type, _this.dialog.shareInfo);
        }
        if (_this.dialog.shareInfo == null) {
            ToastUtils.showToastResource(_this.dialog.activity, R.string.share_content_empty);
            return;
        }
        // A non-empty no-share message is shown instead of sharing, and the dialog stays open.
        if (!TextUtils.isEmpty(_this.dialog.shareInfo.getNoShareShowMessage())) {
            ToastUtils.showToast(_this.dialog.activity, _this.dialog.shareInfo.getNoShareShowMessage());
            return;
        }
        SocialService ss = SocialService.getInstance();
        // prepare is not called directly. The service, the activity and a callPart join point go
        // to handleSDKInit, and its result replaces ss.
        ss = (SocialService) AspectjUtil.aspectOf().handleSDKInit(new SearchItemClosure(new Object[]{_this, ss, _this.dialog.activity, Factory.makeJP(callPart, _this, ss, _this.dialog.activity)}).linkClosureAndJoinPoint(4112));
        // The returned task is kept on the dialog for getShareItemController, and only then is the
        // dialog dismissed.
        _this.dialog.shareItemController = _this.dialog.shareTypeController.share(_this.dialog.activity, type, _this.dialog.shareInfo,
                _this.dialog.shareResultCallback);
        _this.dialog.dismiss();
    }

    /**
     * The direct form of the prepare call, taking the same handler, service and activity that are
     * packed for the advice.
     */
    static final SocialService prepareService(ShareListDialog$8 _this, SocialService ss, Activity activity, JoinPoint joinPoint) {
        SocialService socialService = ss.prepare(activity);
        return socialService;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShareListDialog.java", ShareListDialog$8.class);
        callPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 332);
        executionPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 320);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
