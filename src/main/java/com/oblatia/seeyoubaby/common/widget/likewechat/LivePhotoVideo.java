/*
 * A muted, control-free video view for live photos, built on the shared base video view. Every
 * constructor runs the same setup, which turns off the overlays and sets the volume to zero. A
 * listener raises the volume to full when playback starts. On completion it hides the completion
 * view and notifies an optional stop listener. playWithVibration plays from the start and gives a
 * short vibration through an aspect-advised getSystemService call. alignToView copies another
 * view's offset, scale and size onto the video surface.
 */
package com.oblatia.seeyoubaby.common.widget.likewechat;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.helper.PermissionUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LivePhotoVideo extends BaseVideoView {

    /**
     * Optional; it stays null until setStopListener is called, and it is fired on each completion.
     */
    private IPlayerCallback.OnStopListener stopListener;

    public LivePhotoVideo(Context context) {
        super(context);
        initView2(context);
    }

    public LivePhotoVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView2(context);
    }

    public LivePhotoVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView2(context);
    }

    /**
     * Each constructor calls this after super returns, so the base view's player and layouts
     * already exist.
     */
    private void initView2(Context context) {
        mPlayerName = "live_photo_video";
        needCheckWifi(false);
        setShowTitleNotFull(false);
        setOptCoverImage(true);
        showLoadingProgressBar(true);
        setShowBottomProgress(false);
        showLastFrameImage(true);
        setScaleType(2);
        isHideAllOperateView(true);
        setNeedCachePlayWithoutNet(true);
        getQuavolixPlayerTextureView().setAllowFullScreenRatio(true);
        getCompleteLayout().getCompleteView().setVisibility(GONE);
        // The volume starts at zero and is raised only in onStart, so no sound comes out before
        // playback begins.
        getQuavolixPlayer().setVolume(0f, 0f);
        addOnVideoListener(new VideoListener() {
            @Override
            public void onBuffering(BaseVideoView basePlayer, int percentage) {

            }

            @Override
            public void onError(BaseVideoView basePlayer, int errorCode) {

            }

            @Override
            public void onSeek(BaseVideoView basePlayer, long position) {

            }

            @Override
            public void onProgress(BaseVideoView basePlayer, long position, long duration) {
            }

            @Override
            public void onPause(BaseVideoView basePlayer) {

            }

            @Override
            public void onLoad(BaseVideoView basePlayer, boolean play) {

            }

            @Override
            public void onComplete(BaseVideoView basePlayer) {
                // The completion view is hidden again here, the same as at setup, so the view
                // stays free of overlays after the video ends.
                basePlayer.getCompleteLayout().getCompleteView().setVisibility(GONE);
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }

            @Override
            public void onPrepared(BaseVideoView basePlayer) {

            }

            @Override
            public void onStart(BaseVideoView basePlayer) {
                getQuavolixPlayer().setVolume(1f, 1f);
            }
        });
    }

    /**
     * Plays from position 0 and shows the loading bar. It vibrates for 30 ms only when the VIBRATE
     * permission is granted. Any throwable is rethrown unchanged.
     */
    public void playWithVibration() {
        try {
            super.play(0);
            getLoadingProgressBar().setVisibility(VISIBLE);
            //需要注意震动权限
            if (PermissionUtil.hasPermission(AppContext.getContext(), Manifest.permission.VIBRATE)) {
                Context context = AppContext.getContext();
                // getSystemService call routed through the aspect's around advice
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, context, "vibrator");
                // The closure carries this view, the context, the service name and the join point,
                // and the aspect's location advice returns the service object that is cast here.
                Vibrator vibrator = (Vibrator) AspectjUtil.aspectOf().location(new VibrateClosure(new Object[]{this, context, "vibrator", joinPoint}).linkClosureAndJoinPoint(4112));
                if (vibrator != null) {
                    vibrator.vibrate(30);
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The original getSystemService call, invoked by the advice closure.
     */
    static final Object getSystemServiceCall(LivePhotoVideo video, Context context, String service, JoinPoint joinPoint) {
        return context.getSystemService(service);
    }

    static {
        // Runs at class load, before any instance can call playWithVibration.
        initJoinPointStaticParts();
    }

    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("LivePhotoVideo.java", LivePhotoVideo.class);
        joinPointStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 106);
    }

    /**
     * This field has no initializer. Static initializers run in textual order, so adding one would
     * overwrite the value set by the static block above.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    public void setStopListener(IPlayerCallback.OnStopListener stopListener) {
        this.stopListener = stopListener;
    }

    /**
     * The offsets are subtracted from v's translation. For example, a translationX of 120 with a
     * tranX of 20 gives 100. Scale and layout size are copied as they are.
     */
    public void alignToView(View v, float tranX, float tranY) {
        getQuavolixPlayerTextureView().setTranslationX(v.getTranslationX() - tranX);
        getQuavolixPlayerTextureView().setTranslationY(v.getTranslationY() - tranY);
        getQuavolixPlayerTextureView().setScaleX(v.getScaleX());
        getQuavolixPlayerTextureView().setScaleY(v.getScaleY());
        getQuavolixPlayerTextureView().getLayoutParams().width = v.getLayoutParams().width;
        getQuavolixPlayerTextureView().getLayoutParams().height = v.getLayoutParams().height;
        // Assigning LayoutParams fields directly does not trigger a layout pass, so the new size
        // is applied here.
        getQuavolixPlayerTextureView().requestLayout();
        LogUtil.log("ImageWatcher", "view tranX:" + v.getTranslationX() + " tranX:" + v.getTranslationY() + " ScaleX:" + v.getScaleX() + " ScaleY:" + v.getScaleY() + " width:" + v.getLayoutParams().width + " height:" + v.getLayoutParams().height);
    }

    /**
     * Rethrows a checked throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable escapes
        // without being declared. This method never returns normally.
        throw (T) thrown;
    }
}
