/*
 * Keeps a small overlay window holding a MusicFloatLayer playback widget in step with playback,
 * app foreground state and overlay permission, driven entirely by EventBus main-thread events.
 * onCreate builds the widget and registers for events. The first MusicStartEvent checks permission
 * and attaches the widget to the WindowManager. Later events call refreshFloatingView, which
 * attaches if needed and shows, or hideFloatingView. Handlers share viewAdded, inForeground and
 * pendingShow, plus the static started flag, which nothing here resets, so only the first start
 * event triggers the permission check. onUnbind and onDestroy detach the widget.
 */
package com.oblatia.pregnancy.plugin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.ui.audio.state.PlaybackState;
import com.oblatia.framework.ui.audio.dialog.MediaAlertFloatPermissionActivity;
import com.oblatia.framework.ui.event.FloatViewPermissionEvent;
import com.oblatia.framework.ui.helper.FloatPermissionChecker;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.EducationAssistantController;
import com.oblatia.pregnancy.plugin.controller.FloatLayerController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.event.MusicFloatLayerStateEvent;
import com.oblatia.pregnancy.plugin.event.MusicPlayStateEvent;
import com.oblatia.pregnancy.plugin.event.MusicStartEvent;
import com.oblatia.pregnancy.plugin.event.MusicVisibilityEvent;
import com.oblatia.pregnancy.plugin.ui.widget.MusicFloatLayer;
import com.oblatia.pregnancy.plugin.utils.AppVisibilityUtil;
import com.oblatia.sdk.core.DensityUtil;

import de.greenrobot.event.EventBus;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 音乐悬浮层服务：根据音乐播放状态、应用前后台状态和悬浮窗权限显示或隐藏悬浮播放控件。
 */
public class MusicFloatingLayerService extends Service {
    /**
     * Static, so it outlives this service instance; set on the first MusicStartEvent and never
     * cleared here.
     */
    public static volatile boolean started;

    /**
     * Built once in the static initializer; addFloatingView passes it to Factory.makeJP, so it
     * must be set before any view is attached.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * One instance is created in onCreate and reused for every attach, detach, show and hide.
     */
    private MusicFloatLayer floatingView;
    /**
     * Starts true so the layer may show before any foreground or background event arrives.
     */
    private boolean inForeground = true;
    /**
     * True only between a successful addView and the matching removeView; WindowManager throws
     * when the same view is added twice or removed while detached, so every add and remove checks
     * it.
     */
    private boolean viewAdded;
    /**
     * Read only by createLayoutParams, and only when the SDK level is 23.
     */
    private boolean floatSupported;
    /**
     * Set when an invisible event hides the layer during playback; cleared by the next visible event.
     */
    private boolean pendingShow;

    /**
     * Set by onStartCommand and cleared by onUnbind and onDestroy; independent of started.
     */
    public static boolean isRunning = false;

    static {
        initJoinPoints();
    }

    /**
     * Describes the Context.getSystemService(String) call site for the join point built in
     * addFloatingView.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MusicFloatingLayerService.java", MusicFloatingLayerService.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 135);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            createFloatingView();
            // Registering after the widget exists means that if createFloatingView throws, the
            // catch skips registration and no handler runs against a missing widget.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            isRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it unless new
        // start intents are pending.
        return START_NOT_STICKY;
    }

    private void createFloatingView() {
        floatingView = new MusicFloatLayer(this);
    }

    /**
    * 功能描述：
    * 通过音频播放进行生命周期展示浮层
    */
    public void onEventMainThread(MusicStartEvent event) throws Throwable {
        // Guarded by the static flag, so repeated start events never relaunch the permission
        // prompt.
        if (!started) {
            started = true;
            checkOverlayPermission();
        }
    }

    private void checkOverlayPermission() throws Throwable {
        // Must be set before addFloatingView, since createLayoutParams reads it.
        floatSupported = FloatLayerController.isXiaomiDevice();
        try {
            boolean permissionGranted;
            if (FloatPermissionChecker.checkFloatPermission(AppContext.getContext())) {
                permissionGranted = true;
            } else {
                // Without permission nothing is attached now; a later refresh, such as the
                // PERMISSION_ALLOW handler, retries the attach and checks permission again.
                MediaAlertFloatPermissionActivity.launch(this);
                permissionGranted = false;
            }
            if (permissionGranted) {
                // forceAdd is true because permission was just confirmed, avoiding a second check.
                addFloatingView(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFloatingView(boolean forceAdd) throws Throwable {
        try {
            // Skips when already attached. Without forceAdd, permission is rechecked: if it is
            // still denied, viewAdded stays false and refreshFloatingView shows nothing.
            if (!viewAdded && (forceAdd || FloatPermissionChecker.checkFloatPermission(AppContext.getContext()))) {
                layoutParams = createLayoutParams();
                Context context = PregnancyHomeApp.getContext();
                // getSystemService 调用经过 AspectJ 织入，由 AspectjUtil 处理
                JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, context, Context.WINDOW_SERVICE);
                AspectjUtil util = AspectjUtil.aspectOf();
                // Slot order here must match the casts in WindowServiceClosure.run: service,
                // Context, service name, JoinPoint.
                Object[] state = {this, context, Context.WINDOW_SERVICE, joinPoint};
                windowManager = (WindowManager) util.location(new WindowServiceClosure(state).linkClosureAndJoinPoint(4112));
                windowManager.addView(floatingView, layoutParams);
                // Set only after addView returns, so a throwing addView leaves the flag false and
                // a later refresh tries again.
                viewAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Body the closure runs: fetches the named system service from the given context.
     */
    static final Object getSystemServiceAroundBody(MusicFloatingLayerService service, Context context, String name,
            JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the window underneath; the screen stays on while
        // the layer is attached.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner of the screen.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Window type by SDK level. SDK 26 and above uses TYPE_APPLICATION_OVERLAY, required there
        // for app overlays. SDK 24–25 uses TYPE_PHONE. SDK 23 with floatSupported uses
        // TYPE_SYSTEM_ERROR. Otherwise one specific device model gets TYPE_PHONE and all others
        // get TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 24) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            boolean useXiaomiStrategy = floatSupported && Build.VERSION.SDK_INT >= 23;
            if (useXiaomiStrategy) {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            } else if (DensityUtil.getDeviceModel().equalsIgnoreCase("Vivo X7")) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        params.x = DensityUtil.dpToPx(this, 5.0F);
        // Places the widget near the bottom: if the screen is 1920 px tall and 160 dp converts to
        // 480 px, y is 1440.
        params.y = DensityUtil.getScreenHeight(PregnancyHomeApp.getContext()) - DensityUtil.dpToPx(PregnancyHomeApp.getContext(), 160.0F);
        params.width = DensityUtil.dpToPx(this, 75.0F);
        params.height = DensityUtil.dpToPx(this, 75.0F);
        return params;
    }

    /**
     * Attaches first, with a permission check, and shows only if attached, so a failed attach
     * leaves the layer unchanged.
     */
    private void refreshFloatingView() throws Throwable {
        try {
            addFloatingView(false);
            if (viewAdded) {
                // Hands the widget the same WindowManager and params used in addView.
                floatingView.setWindow(windowManager, layoutParams);
                floatingView.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hides the widget; it stays attached and viewAdded is unchanged, so the next refresh
     * skips addView and just shows it.
     */
    private void hideFloatingView() {
        try {
            if (floatingView != null && viewAdded) {
                floatingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(MusicPlayStateEvent event) throws Throwable {
        // States 1 and 2 are handled alike; any other state leaves the layer untouched.
        switch (event.state) {
            case 1:
            case 2:
                if (MusicPlaybackController.isPlaying()) {
                    // Media info, cover and progress are updated even when the layer ends up
                    // hidden, so it is current when shown again.
                    floatingView.setMediaInfo(event.albumId, event.trackIndex, event.contentType, event.mediaModel);
                    if (null != event.mediaModel) {
                        String coverUrl = event.mediaModel.cover_url_middle;
                        floatingView.setCoverUrl(coverUrl);
                    }
                    // Percent becomes a 0–1 ratio; a percent of 37 gives 0.37.
                    float progressRatio = MusicPlaybackController.getProgressPercent() / 100.0f;
                    floatingView.setProgress(progressRatio);
                    if (!EducationAssistantController.musicFloatHidden && inForeground) {
                        refreshFloatingView();
                    } else {
                        hideFloatingView();
                    }
                } else {
                    hideFloatingView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Detaches here so the view is removed even if onDestroy follows; clearing viewAdded makes
        // onDestroy skip a second removeView.
        if (floatingView != null) {
            hideFloatingView();
            if (null != windowManager && viewAdded) {
                // Removal happens in onUnbind, and viewAdded is cleared afterwards.
                windowManager.removeView(floatingView);
                viewAdded = false;
            }
        }
        isRunning = false;
        // onDestroy checks isRegistered before unregistering because this may already have run.
        EventBus.getDefault().unregister(this);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (floatingView != null && null != windowManager && viewAdded) {
            windowManager.removeView(floatingView);
            viewAdded = false;
        }
        isRunning = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEventMainThread(PlaybackState eventCode) {
        // For flag 5, an attached widget is removed and re-added with the same layoutParams;
        // nothing happens while it is detached.
        if (eventCode.flag == 5) {
            if (viewAdded && null != windowManager && null != floatingView) {
                windowManager.removeView(floatingView);
                windowManager.addView(floatingView, layoutParams);
            }
        }
    }

    public void onEventMainThread(MusicFloatLayerStateEvent event) throws Throwable {
        if (null != event.state) {
            switch (event.state) {
                // These two states only update the flag; they neither show nor hide the layer.
                case APP_BACGROUND:
                    inForeground = false;
                    break;
                case APP_FORGROUND:
                    inForeground = true;
                    break;
                case INNER_SHOW:
                    // Shows only when in the foreground, playing and not hidden by
                    // EducationAssistantController.
                    if (inForeground && MusicPlaybackController.isPlaying()
                            && !EducationAssistantController.musicFloatHidden) {
                        refreshFloatingView();
                    }
                    break;
                case INNER_HIDE:
                    hideFloatingView();
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(FloatViewPermissionEvent event) throws Throwable {
        if (event.state == FloatViewPermissionEvent.State.PERMISSION_ALLOW) {
            // Same three conditions as INNER_SHOW; addFloatingView(false) checks permission again
            // before attaching.
            if (inForeground && MusicPlaybackController.isPlaying()
                    && !EducationAssistantController.musicFloatHidden) {
                refreshFloatingView();
            }
        }
    }

    public void onEventMainThread(AppForegroundEvent event) throws Throwable {
        inForeground = true;
        // Sets foreground before checking, so even if playback is stopped, later show requests are
        // not blocked by a stale background flag.
        if (MusicPlaybackController.isPlaying()
                && !EducationAssistantController.musicFloatHidden) {
            refreshFloatingView();
        }
    }

    public void onEventMainThread(AppBackgroundEvent event) throws Throwable {
        // Ignored while AppVisibilityUtil still reports the app visible, leaving inForeground
        // true.
        if (!AppVisibilityUtil.isAppVisible(this)) {
            inForeground = false;
            hideFloatingView();
        }
    }

    public void onEventMainThread(MusicVisibilityEvent event) throws Throwable {
        if (null == event) {
            return;
        }
        // Example: an invisible event during playback sets pendingShow and hides. The next visible
        // event reshows only if conditions still hold, and clears the flag either way. An
        // invisible event while stopped changes nothing, so the following visible event shows
        // nothing.
        if (event.visible) {
            if (pendingShow && inForeground && MusicPlaybackController.isPlaying()
                    && !EducationAssistantController.musicFloatHidden) {
                refreshFloatingView();
            }
            pendingShow = false;
        } else {
            if (MusicPlaybackController.isPlaying()) {
                pendingShow = true;
                hideFloatingView();
            }
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns no binder, so binding clients get no interface to call.
        return null;
    }
}
