/*
 * Handles a tap on one bottom-row share item. onClick wraps handleClick in a ShareItemClickClosure
 * for AspectJFixAspect.aroundOnClick. handleClick lets the dialog's typeChoseListener replace the
 * share info, stops for report items, and shows a toast when there is no info or there is a
 * no-share message. Otherwise it runs SocialService.prepare through AspectjUtil.handleSDKInit with
 * a SocialPrepareClosure, calls ShareController.share and dismisses the dialog. Both static parts
 * are built once in the static block.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart prepareStaticPart = null;
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ShareDialog dialog;
    final ShareType shareType;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShareDialog.java", ShareItemClickListener.class);
        // Describes the call to SocialService.prepare(Activity) made inside handleClick, as
        // opposed to the execution of onClick described next.
        prepareStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity",
                        "activity", "", "com.oblatia.framework.share.SocialService"), 88);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.widget.ShareDialog$1",
                        "android.view.View", "v", "", "void"), 69);
    }

    ShareItemClickListener(ShareDialog dialog, ShareType shareType) {
        this.dialog = dialog;
        this.shareType = shareType;
    }

    static final void handleClick(ShareItemClickListener listener, View view, JoinPoint joinPoint) throws Throwable {
        ShareDialog dialog = listener.dialog;
        // The tag is the ShareType that ShareDialog.hideBottomViews set; a view without a tag
        // makes the equals calls below throw.
        ShareType itemType = (ShareType) view.getTag();
        if (dialog.typeChoseListener != null) {
            // The chooser gets this listener's type and may replace the share info, including with
            // null, which then leads to the empty-content toast.
            dialog.shareInfo = dialog.typeChoseListener.onChoose(listener.shareType, dialog.shareInfo);
            // With a chooser set, a report item returns here and the dialog stays open.
            if (itemType.equals(ShareType.REPORT_ERROR)) {
                //举报
                return;
            }
        }
        if (dialog.shareInfo == null) {
            ToastUtils.showResource(dialog.activity, R.string.share_content_empty);
        } else {
            // Without a chooser, a report item closes the dialog and shares nothing.
            if (itemType.equals(ShareType.REPORT_ERROR)) {
                //举报
                dialog.dismiss();
                return;
            }
            // A non-empty no-share message is shown instead of sharing, and the dialog stays open.
            if (!TextUtils.isEmpty(dialog.shareInfo.getNoShareShowMessage())) {
                ToastUtils.show(dialog.activity, dialog.shareInfo.getNoShareShowMessage());
                return;
            }
            // SocialService.prepare 经切面处理后执行
            SocialService instance = SocialService.getInstance();
            Activity activity = dialog.activity;
            // Listener as this, the service as target and the activity as the argument; the state
            // array below must follow the same order as SocialPrepareClosure.run reads it.
            JoinPoint prepareJoinPoint = Factory.makeJP(prepareStaticPart, listener, instance, activity);
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] state = {listener, instance, activity, prepareJoinPoint};
            SocialService service = (SocialService) util.handleSDKInit(new SocialPrepareClosure(state).linkClosureAndJoinPoint(4112));
            // Shares the current dialog.shareInfo, which the chooser above may have replaced.
            ShareController.share(dialog.activity, itemType, dialog.shareInfo, dialog.shareResultCallback);
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // 点击事件交给切面处理后再执行 handleClick
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new ShareItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The call that SocialPrepareClosure runs; it returns whatever prepare returns.
     */
    static final SocialService prepareSocialService(ShareItemClickListener listener, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
