/*
 * Share dialog that shows a preview view, captures it as a bitmap when a target is chosen, saves
 * that screenshot and attaches it to shareInfo as a ShareImage before sharing through
 * ShareController. A share starts at shareWith, either from a tapped share item or, when a
 * shareType was given to the constructor, automatically one second after onCreate. shareWith sets
 * shareInProgress to block repeats and may first wait for the extras map to empty. It then goes
 * through shareScreenshot and dispatchShare, which runs SocialService.prepare via AspectjUtil and
 * then shares and dismisses. The first saved screenshot is cached for later shares.
 */
package com.oblatia.cardshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareController;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.R;
import com.oblatia.screenshot.ImageUploadCallback;
import com.oblatia.screenshot.ScreenShot;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.HashMap;

public class PreviewShareDialog extends ShareListDialog {
    /**
     * Static part for the call to SocialService.prepare(Activity); it is built once in the static
     * initializer and reused for every join point dispatchShare makes.
     */
    private static JoinPoint.StaticPart prepareStaticPart = null;
    private ScrollView previewScrollView;
    private LinearLayout loadingLayout;
    /**
     * Non-null only when passed to a constructor; it switches onCreate into automatic sharing and
     * makes the failure paths dismiss the dialog.
     */
    private ShareType shareType;
    private View previewView;
    private LinearLayout contentLayout;
    /**
     * Null until a screenshot is saved; once set, shareWith skips capture and goes straight to
     * dispatchShare, so the first file serves every later share from this dialog.
     */
    private String screenshotPath;
    /**
     * The constructor's activity; onCreate uses it for the main looper and for the bare View that
     * carries the auto-share tag.
     */
    private Activity activity2;
    /**
     * Held by reference and never modified here. While it has entries a share waits and rechecks
     * each second, so other code must empty it for the share to go on. It is null when the four-
     * or five-argument constructor is used.
     */
    private HashMap extras;
    /**
     * Bound to the looper of the thread that constructs the dialog; dismiss removes retryTask from
     * it.
     */
    private Handler handler = new Handler();
    /**
     * 分享进行中标记，防止分享过程中重复触发
     */
    public boolean shareInProgress;
    /**
     * Each run increments retryCount and rechecks extras. With retryCount reset to 0 in shareWith,
     * checks happen at 0 s and then each second through 10 s, and the run at about 11 s gives up.
     */
    Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (retryCount < 10) {
                retryCount++;
                waitAndShare();
            } else {
                // The flag and spinner are reset before the isFinishing check, so the reset holds
                // even on an early return; only an auto-share dialog is dismissed, and the toast
                // shows only while the activity is not finishing.
                shareInProgress = false;
                hideLoading();
                if (activity.isFinishing()) {
                    return;
                }
                if (shareType != null) {
                    dismiss();
                }
                ToastUtils.showToast(AppContext.getContext(), "当前网络缓慢，请稍后再试");
            }
        }
    };
    /**
     * Saved by shareWith so that a delayed retry can share with the view and type of the click
     * that started the wait.
     */
    private View pendingView;
    private ShareType pendingShareType;
    private int retryCount = 0;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PreviewShareDialog.java", PreviewShareDialog.class);
        prepareStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "",
                        "com.oblatia.framework.share.SocialService"), 324);
    }

    /**
     * Attaches the preview already in the constructor, before onCreate; initPreviewView does
     * nothing if sv_preview is not found at that point.
     */
    public PreviewShareDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser, View previewView) {
        super(activity, shareInfo, shareChooser);
        this.previewView = previewView;
        this.activity2 = activity;
        initPreviewView();
    }


    /**
     * Reached first from shareWith and then from retryTask; extras must be non-null here, which
     * shareWith checks before the first call.
     */
    private void waitAndShare() {
        if (extras.size() > 0) {
            handler.postDelayed(retryTask, 1 * 1000);
        } else {
            shareScreenshot(pendingView, pendingShareType);
        }
    }

    /**
     * A non-null shareType makes the dialog share to that type automatically after it is created.
     */
    public PreviewShareDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser, View previewView, @Nullable ShareType shareType) {
        this(activity, shareInfo, shareChooser, previewView, shareType, null);
    }

    /**
     * shareType and extras are set only after initPreviewView has run, and initPreviewView reads
     * neither.
     */
    public PreviewShareDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser, View previewView, @Nullable ShareType shareType, HashMap extras) {
        this(activity, shareInfo, shareChooser, previewView);
        this.shareType = shareType;
        this.extras = extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadingLayout is assigned only here, so showLoading and hideLoading do nothing until
        // onCreate has run.
        loadingLayout = (LinearLayout) findViewById(R.id.progress);
        if (shareType != null) {
            // configureWindow runs both before and after super.onCreate, so its wrap-content size,
            // transparent background and zero dim are the values left in place once the superclass
            // has finished.
            configureWindow();
            // The view is made fully transparent rather than removed, so it keeps its size and
            // place in the layout.
            findViewById(R.id.rl_share_dialog).setAlpha(0);
            showLoading();
        }
        super.onCreate(savedInstanceState);
        if (shareType != null) {
            //再次配置窗口
            configureWindow();
            // A bare View tagged with shareType stands in for a tapped share item, because
            // dispatchShare reads the shared type from the view's tag.
            new Handler(activity2.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View view = new View(activity2);
                            view.setTag(shareType);
                            shareWith(view, shareType);
                        }
                    }, 1000);
        }

    }

    /**
     * If getWindow returns null the window is left alone, but outside-touch cancelling is still
     * turned off, so a tap outside does not cancel the dialog.
     */
    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0);
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected ShareType[] getShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_card_share_dialog;
    }


    /**
     * previewView must have no parent when this runs, because ViewGroup.addView throws for a view
     * that already has one; removeAllViews clears any earlier child of the container.
     */
    protected void initPreviewView() {
        previewScrollView = (ScrollView) findViewById(R.id.sv_preview);
        if (previewScrollView != null) {
            previewScrollView.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.share_preview);
            linearLayout.removeAllViews();
            linearLayout.addView(previewView);
            // 布局完成后将预览滚动回顶部
            previewScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The width check skips layout passes before the scroll view is measured;
                    // below API level 16 the condition is never true, so no scroll happens and the
                    // listener stays registered.
                    if (previewScrollView.getWidth() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        previewScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        previewScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                previewScrollView.scrollTo(0, 0);
                            }
                        }, 100);
                    }
                }
            });
            // Clicks on the preview go through AspectJFixAspect but reach a body that does
            // nothing.
            previewView.setOnClickListener(new PreviewNoopClickListener(this));
        }
    }

    @Override
    protected void addShareItems() {
        // An empty shareTypes hides the whole top strip; otherwise one item per type is inflated
        // into topShareLayout.
        if (shareTypes.length > 0) {
            topScrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < shareTypes.length; i++) {
                ShareType type = shareTypes[i];
                // Inflated with a null root, so the XML root's layout attributes are not applied;
                // layout params are set explicitly below instead.
                View itemView = viewFactory.a().inflate(getItemLayoutId(), null);
                ImageView icon = (ImageView) itemView.findViewById(R.id.ivShare);
                SkinManager.getInstance().setImageDrawable((View) icon, type.getIconId());
                TextView label = (TextView) itemView.findViewById(R.id.tvShare);
                label.setText(type.getTitleId());

                // dispatchShare reads this tag as the type to share, so it must stay equal to the
                // type given to the listener below.
                itemView.setTag(type);
                // LinearLayout.LayoutParams extends MarginLayoutParams, so the cast on the next
                // line always succeeds; each item gets getItemMargin() pixels on its right.
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((ViewGroup.MarginLayoutParams) params).rightMargin = getItemMargin();
                itemView.setLayoutParams(params);
                topShareLayout.addView(itemView);
                itemView.setOnClickListener(new PreviewShareClickListener(this, type));
            }
        } else {
            topScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for every share. The first call sets shareInProgress, and later calls return at
     * once until that flag is cleared by dismiss, by setting a cancel or dismiss listener, by the
     * retry give-up, or by a failed capture.
     */
    final void shareWith(View view, ShareType shareType) {
        if (shareInProgress) {
            return;
        }
        shareInProgress = true;
        // With no saved screenshot, a non-empty extras map delays the capture through
        // waitAndShare; a null or empty map captures right away.
        if (TextUtils.isEmpty(screenshotPath)) {

            if (extras != null && extras.size() > 0) {
                showLoading();
                pendingView = view;
                pendingShareType = shareType;
                // retryCount is reset for each new wait, so every wait gets the full ten retries.
                retryCount = 0;
                waitAndShare();
            } else {
                shareScreenshot(view, shareType);
            }

        } else {
            // A screenshot saved by an earlier share is reused without capturing the preview
            // again.
            dispatchShare(view, shareType);
        }
    }

    /**
     * Captures previewView, not the view passed in; view and shareType are only forwarded to
     * dispatchShare once the file is saved.
     */
    private void shareScreenshot(final View view, final ShareType shareType) {
        final Bitmap bitmap = ScreenShot.captureView(previewView, null);
        if (bitmap != null) {
            showLoading();
            // The bitmap is recycled inside each callback, so it stays alive while saveCompressed
            // works and must not be used after either callback has run.
            ScreenShot.saveCompressed(bitmap, ImageUploader2.generateFileName("screenshotshare", bitmap, 0L), new ImageUploadCallback() {
                @Override
                public void onSuccess(File file) {
                    // Nothing is shared if the file is null or the activity is finishing, but the
                    // spinner is still hidden and the bitmap still recycled.
                    if (file != null && !activity.isFinishing()) {
                        screenshotPath = file.getAbsolutePath();
                        if (!StringUtils.isEmpty(screenshotPath)) {
                            ShareImage shareImage = new ShareImage();
                            if (screenshotPath.startsWith("http")) {
                                shareImage.setImageUrl(screenshotPath);
                            } else if (screenshotPath.startsWith("/")) {
                                shareImage.setImageUrl("file://" + screenshotPath);
                            }
                            // The image is set on shareInfo before dispatchShare, so
                            // typeChoseListener receives shareInfo with it already attached.
                            shareInfo.setShareMediaInfo(shareImage);
                        }
                        dispatchShare(view, shareType);
                    }
                    hideLoading();
                    bitmap.recycle();
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFail(Throwable throwable) {
                    hideLoading();
                    bitmap.recycle();
                    ToastUtils.showToast(AppContext.getContext(), "分享失败");
                }
            });
        } else {
            // A failed capture ends the share at once: the flag is cleared, and an auto-share
            // dialog also closes.
            shareInProgress = false;
            hideLoading();
            if (this.shareType != null) {
                dismiss();
            }
            ToastUtils.showToast(activity, "分享失败");
        }
    }

    /**
     * In every call path shown, the view's tag equals shareType, because share items are tagged
     * with their own type and the auto-share View is tagged with shareType.
     */
    private void dispatchShare(View view, ShareType shareType) {
        try {
            // The type actually shared comes from the view tag. The shareType argument only goes
            // to typeChoseListener.
            ShareType tag = (ShareType) view.getTag();
            if (typeChoseListener != null) {
                // typeChoseListener may replace shareInfo for the chosen type; a null result stops
                // the share with a toast.
                shareInfo = typeChoseListener.onChoose(shareType, shareInfo);
            }
            if (shareInfo == null) {
                ToastUtils.showToastById(this.activity, R.string.share_content_empty);
                return;
            }

            // In this return and the one above, the dialog stays open.
            if (!TextUtils.isEmpty(shareInfo.getNoShareShowMessage())) {
                ToastUtils.showToast(activity, shareInfo.getNoShareShowMessage());
                return;
            }
            // 通过 AspectjUtil 切面执行 SocialService.prepare
            SocialService socialService = SocialService.getInstance();
            Activity activity = this.activity;
            // The join point records this dialog as the caller, socialService as the target and
            // the activity as the argument of prepare; handleSDKInit receives it linked to a
            // PreviewPrepareClosure that can make the call.
            JoinPoint joinPoint = Factory.makeJP(prepareStaticPart, this, socialService, activity);
            AspectjUtil.aspectOf().handleSDKInit(new PreviewPrepareClosure(new Object[]{this, socialService, activity, joinPoint}).linkClosureAndJoinPoint(4112));
            // Shares only after the aspect call returns, using the tagged type, and then
            // dismisses, which also clears shareInProgress.
            ShareController.share(this.activity, tag, shareInfo, shareResultCallback);
            dismiss();
        } catch (Throwable throwable) {
            // Any Throwable from the aspect call or the share steps is rethrown unchanged, checked
            // ones included, without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The dialog and joinPoint parameters match the state that PreviewPrepareClosure unpacks but
     * are not read; only prepare's result is returned.
     */
    static final SocialService prepareSocialService(PreviewShareDialog dialog, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacks(retryTask);
        shareInProgress = false;
        if (previewScrollView != null) {
            previewScrollView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(listener);
        shareInProgress = false;
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // Clears shareInProgress in the same way as setOnCancelListener.
        super.setOnDismissListener(listener);
        shareInProgress = false;
    }

    /**
     * Shows the progress layout and starts the iv_loading animation only when that image holds an
     * AnimationDrawable.
     */
    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) loadingLayout.findViewById(R.id.iv_loading);
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        }
    }

    /**
     * The drawable lookup runs after the layout is already hidden, and any exception from it is
     * printed rather than thrown.
     */
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            try {
                ImageView imageView = (ImageView) loadingLayout.findViewById(R.id.iv_loading);
                if (imageView != null) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 不声明受检异常而直接重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is rethrown, and the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
