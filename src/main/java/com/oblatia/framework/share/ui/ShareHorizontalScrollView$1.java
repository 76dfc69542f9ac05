/*
 * Handles taps on share channel items. onClick builds an AspectJ join point and passes a
 * ShareClickClosure to AspectJFixAspect.aroundOnClick; the real work is in the static handleClick,
 * which the closure's run calls. handleClick reads and may replace the owning view's shareInfo,
 * then shares directly or through the controller depending on directShare.
 */
package com.oblatia.framework.share.ui;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享渠道条目的点击处理，点击经由点击切面执行
 */
class ShareHorizontalScrollView$1 implements View.OnClickListener {
    /**
     * Describes the onClick execution join point. It is built once in the static initializer and
     * reused for every click.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final ShareHorizontalScrollView scrollView;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShareHorizontalScrollView.java", ShareHorizontalScrollView$1.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.framework.share.ui.ShareHorizontalScrollView$1",
                        "android.view.View", "v", "", "void"), 185);
    }

    ShareHorizontalScrollView$1(ShareHorizontalScrollView shareHorizontalScrollView) {
        this.scrollView = shareHorizontalScrollView;
    }

    static final void handleClick(ShareHorizontalScrollView$1 listener, View view, JoinPoint joinPoint) {
        // The tag is the ShareType that buildItems set on each item view.
        ShareType shareType = (ShareType) view.getTag();
        //判断是否有回调设置
        if (listener.scrollView.shareChooser != null) {
            ShareHorizontalScrollView scrollView = listener.scrollView;
            // The chooser's result replaces shareInfo on the view itself, so it also applies to
            // later clicks. If the chooser returns null, sharing stops with a toast.
            scrollView.shareInfo = scrollView.shareChooser.onChoose(shareType, listener.scrollView.shareInfo);
        }
        if (listener.scrollView.shareInfo == null) {
            ToastUtils.showRes(listener.scrollView.getContext(), R.string.share_content_empty);
            return;
        }
        // 配置了不可分享提示时，只提示不分享
        if (!TextUtils.isEmpty(listener.scrollView.shareInfo.getNoShareShowMessage())) {
            ToastUtils.show(listener.scrollView.getContext(), listener.scrollView.shareInfo.getNoShareShowMessage());
            return;
        }
        // SHARE_TALK passes the content checks above but starts no share here.
        if (shareType == ShareType.SHARE_TALK) {
            return;
        }
        if (listener.scrollView.directShare) {
            ShareHorizontalScrollView.callShareDirectly(listener.scrollView, shareType);
        } else {
            ShareHorizontalScrollView.callShareWithController(listener.scrollView, shareType);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new ShareClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws any Throwable unchanged. The cast to T is erased, so a checked exception leaves
     * onClick without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
