/*
 * Starts social sharing through SocialService: it checks ShareParams, turns them into a
 * BaseShareInfo and opens the share UI for one platform or for several in turn. Before each share,
 * the SocialService.prepare(activity) call is wrapped in an AroundClosure with a JoinPoint and
 * passed to AspectjUtil.handleSDKInit, whose return value is used as the service. The closures
 * call back into the package-private prepare methods here, and the static JoinPoint parts they use
 * are built once when the class loads. It also forwards activity results and new intents to the
 * service.
 */
package com.oblatia.seeyoubaby.common.share;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.data.ShareVideo;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class IntentRouter {

    /**
     * 顺序分享，会分享第一个之后，然后在分享的回调中回调接着分享第二个，依次类推
     */
    public final static void shareSequentially(final @NonNull
                                                       Activity activity,
                                               final @NonNull
                                                       List<ShareType> typeList,
                                               final ShareParams shareParams) {
        try {
            // An empty list ends the chain, which is also how the recursion from the callbacks
            // stops.
            if(typeList.size() > 0) {
                // Removes from the caller's list, so it must be mutable and is used up as shares
                // proceed; e.g. [A, B] shares A, then B from onSuccess or onFailed, then stops on
                // [].
                final ShareType shareType = typeList.remove(0);
                // SocialService.prepare(activity) 经 AspectjUtil 的环绕通知执行
                SocialService instance = SocialService.getInstance();
                // Parameters are not checked here, and buildShareInfo dereferences shareParams, so
                // it must be non-null.
                JoinPoint joinPoint = Factory.makeJP(joinPointShareNext, null, instance, activity);
                AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
                // Order matters: PrepareClosureA reads index 0 as the service, 1 as the activity
                // and 2 as the join point.
                Object[] state = {instance, activity, joinPoint};
                ((SocialService) aspectjUtil.handleSDKInit(new PrepareClosureA(state).linkClosureAndJoinPoint(16)))
                        .directShareWithUI(activity, shareType, buildShareInfo(shareParams)).setListener(new ShareListener() {

                    @Override
                    public void onStart(@NonNull ShareType shareType) {
                    }

                    @Override
                    public void onSuccess(@NonNull ShareType shareType) {
                        // Success and failure both advance to the next platform, so one failed
                        // share does not stop the rest.
                        shareSequentially(activity, typeList, shareParams);
                    }

                    @Override
                    public void onFailed(@NonNull ShareType shareType, int errorCode, @NonNull String message) {
                        shareSequentially(activity, typeList, shareParams);
                    }

                    @Override
                    public void onEditViewDisappear(@NonNull ShareType shareType) {

                    }
                });
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged and unwrapped, checked or not, without a
            // throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 被织入的 SocialService.prepare 调用
     */
    static final SocialService prepareService(final SocialService service,
                                              final Activity activity,
                                              final JoinPoint joinPoint) {
        // Reached from PrepareClosureA.run when the advice proceeds; the join point is passed
        // along but not read.
        return service.prepare(activity);
    }

    /**
     * 分享
     */
    public final static void share(final @NonNull
                                           Activity activity,
                                   final ShareType shareType,
                                   final ShareParams shareParams,
                                   final ShareListener listener) {
        try {
            // A missing field shows a toast and returns without calling listener, so callers get
            // no callback for invalid input.
            if(!isShareParamsValid(shareParams)) {
                ToastUtils.showToast(AppContext.getContext(), "无法分享");
                return;
            }

            SocialService instance = SocialService.getInstance();
            JoinPoint joinPoint = Factory.makeJP(joinPointPrepareShare, null, instance, activity);
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            // Same array layout as in shareSequentially, here read by PrepareClosureB with
            // joinPointPrepareShare.
            Object[] state = {instance, activity, joinPoint};
            ((SocialService) aspectjUtil.handleSDKInit(new PrepareClosureB(state).linkClosureAndJoinPoint(16)))
                    .directShareWithUI(activity, shareType, buildShareInfo(shareParams)).setListener(new ShareListener() {

                @Override
                public void onStart(@NonNull ShareType shareType) {
                    // Each callback logs and then forwards to the optional listener, which may be
                    // null.
                    LogUtil.log(TAG, "分享开始");
                    if(listener != null) {
                        listener.onStart(shareType);
                    }
                }

                @Override
                public void onSuccess(@NonNull ShareType shareType) {
                    LogUtil.log(TAG, "分享成功");
                    if(listener != null) {
                        listener.onSuccess(shareType);
                    }
                }

                @Override
                public void onFailed(@NonNull ShareType shareType, int errorCode, @NonNull String message) {
                    LogUtil.log(TAG, "分享失败");
                    if(listener != null) {
                        listener.onFailed(shareType, errorCode, message);
                    }
                }

                @Override
                public void onEditViewDisappear(@NonNull ShareType shareType) {
                    if(listener != null) {
                        listener.onEditViewDisappear(shareType);
                    }
                }
            });
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final SocialService prepareServiceForShare(final SocialService service,
                                                      final Activity activity,
                                                      final JoinPoint joinPoint) {
        // Reached from PrepareClosureB.run; behaves like prepareService.
        return service.prepare(activity);
    }

    private static boolean isShareParamsValid(ShareParams shareParams) {
        // Only null checks, so empty strings pass; url, content, title and thumbOrImageUrl must
        // all be set, for images as well as videos.
        if(shareParams == null) {
            return false;
        }
        if(shareParams.url == null) {
            return false;
        }
        if(shareParams.content == null) {
            return false;
        }
        if(shareParams.title == null) {
            return false;
        }
        if(shareParams.thumbOrImageUrl == null) {
            return false;
        }
        return true;
    }

    /**
     * 构建基础分享信息
     */
    @NonNull
    public static BaseShareInfo buildShareInfo(final ShareParams shareParams) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setTitle(shareParams.title);
        shareInfo.setContent(shareParams.content);
        shareInfo.setShowToast(shareParams.isShowToast());
        // The app name string resource is used as the share's source label.
        String from = AppContext.getApplication().getResources().getString(R.string.app_name);
        shareInfo.setFrom(from);

        // Example: isVideo true gives a ShareVideo with thumbOrImageUrl as the cover and url as
        // the video; false gives a ShareImage whose image is thumbOrImageUrl. In both cases url is
        // also set as the link.
        if(shareParams.isVideo) {
            ShareVideo shareMediaInfo = new ShareVideo();
            shareMediaInfo.setThumbUrl(shareParams.thumbOrImageUrl);
            shareMediaInfo.setVideoUrl(shareParams.url);
            shareInfo.setShareMediaInfo(shareMediaInfo);
        } else {
            ShareImage shareImage = new ShareImage();
            shareImage.setImageUrl(shareParams.thumbOrImageUrl);
            shareInfo.setShareMediaInfo(shareImage);
        }
        shareInfo.setUrl(shareParams.url);
        return shareInfo;
    }

    /**
     * 初始化社会化SocialService
     */
    public final static void initSocialService(final Activity activity) throws Throwable {
        SocialService instance = SocialService.getInstance();
        JoinPoint joinPoint = Factory.makeJP(joinPointPrepareInit, null, instance, activity);
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] state = {instance, activity, joinPoint};
        // Runs prepare through the same advice path as sharing; the returned service is not kept,
        // so only the effects of prepare and the advice remain.
        SocialService socialService = (SocialService) aspectjUtil.handleSDKInit(new PrepareClosureC(state).linkClosureAndJoinPoint(16));
    }

    static final SocialService prepareServiceForInit(final SocialService service,
                                                     final Activity activity,
                                                     final JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    public final static void onActivityResult(int requestCode, int resultCode, @Nullable
            Intent data) {
        // Call from the host activity's onActivityResult so the service receives results from
        // activities it launched.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public final static void onNewIntent(@NonNull Activity activity, @Nullable Intent intent) {
        // Updating the activity's intent first means later getIntent() calls see the new one; both
        // branches forward the intent to the service, a null one included.
        activity.setIntent(intent);
        if(intent != null && intent.hasExtra("_weibo_resp_errcode") &&
                intent.getIntExtra("_weibo_resp_errcode", -1) > -1) {
            SocialService.getInstance().onNewIntent(intent);
        } else {
            SocialService.getInstance().onNewIntent(intent);
        }
    }

    /**
     * 不声明受检异常地重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
     
    private static final String TAG = "BabyShareHelper";

    static {
        // Runs before any static method can use the join-point parts; the fields are declared
        // below without initializers, so the values set here are kept.
        initJoinPoints();
    }

    private static JoinPoint.StaticPart joinPointShareNext;

    private static JoinPoint.StaticPart joinPointPrepareShare;

    private static JoinPoint.StaticPart joinPointPrepareInit;

    private static void initJoinPoints() {
        // Each static part describes a call to SocialService.prepare(Activity) returning
        // SocialService; they differ only in the trailing number.
        Factory layout = new Factory("BabyShareHelper.java",
                IntentRouter.class);
        joinPointShareNext = layout.makeSJP(JoinPoint.METHOD_CALL, layout.makeMethodSig("1", "prepare",
                "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "",
                "com.oblatia.framework.share.SocialService"), 33);
        joinPointPrepareShare = layout.makeSJP(JoinPoint.METHOD_CALL, layout
                .makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "",
                        "com.oblatia.framework.share.SocialService"), 58);
        joinPointPrepareInit = layout.makeSJP(JoinPoint.METHOD_CALL, layout
                .makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "",
                        "com.oblatia.framework.share.SocialService"), 121);
    }

}
