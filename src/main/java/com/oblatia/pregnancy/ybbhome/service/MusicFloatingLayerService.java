/*
 * Android service that shows a small music view floating over other windows while the shared music
 * player is playing. On creation it registers as a player listener and EventBus subscriber. It
 * adds the view to the WindowManager when overlay permission exists, and otherwise launches a
 * permission prompt. Playback state changes and show/hide events then toggle the view, with
 * allowedToShow and EducationAssistantController.musicFloatLayerHidden both gating display. While
 * the view is shown, a Handler loop pushes playback progress to it once a second, and hiding
 * cancels the loop.
 */
package com.oblatia.pregnancy.ybbhome.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.bean.FloatLayerHideEvent;
import com.oblatia.framework.bean.FloatLayerShowEvent;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.ui.helper.FloatPermissionChecker;
import com.oblatia.pregnancy.middleware.event.MiddlewareStateEvent;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.PlayerListener;
import com.oblatia.pregnancy.music.Song;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController;
import com.oblatia.pregnancy.ybbhome.event.MusicFloatLayerStateEvent;
import com.oblatia.pregnancy.ybbhome.ui.tools.AlertFloatPermissionActivity;
import com.oblatia.pregnancy.ybbhome.widget.FloatMusicView;
import com.oblatia.pregnancy.ybbtools.controller.FloatingWindowUtil;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import de.greenrobot.event.EventBus;

public class MusicFloatingLayerService extends Service implements PlayerListener {

    private WindowManager windowManager;
    private FloatMusicView floatingView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True once floatingView is in the WindowManager; addFloatingView checks it so the view is
     * added at most once, and onUnbind removes the view only when this is set.
     */
    private boolean viewAdded;
    /**
     * Static flag set in onStartCommand and cleared in onUnbind, so other classes can read it
     * without a service instance.
     */
    public static boolean isRunning;
    private boolean isXiaomi;
    private Handler handler;
    final String permissionTag = "music_permission_tag";
    /**
     * Set to true when the user confirms the overlay permission prompt; nothing here resets it.
     */
    public static boolean permissionGranted;
    public static boolean hasStarted;
    /**
     * Cleared by hide/background events and set by show/foreground events; a PLAYING state change
     * shows the view only while this is true.
     */
    private boolean allowedToShow = true;//控制是否可以展示
    // 切面织入的 getSystemService 调用的连接点
    private static JoinPoint.StaticPart getSystemServiceJoinPoint = null;

    static {
        preClinit();
    }

    /**
     * Builds the static join point once, at class load, for the Context.getSystemService(String)
     * call in addFloatingView, so each call only needs a dynamic join point from Factory.makeJP.
     */
    private static void preClinit() {
        Factory factory = new Factory("MusicFloatingLayerService.java", MusicFloatingLayerService.class);
        getSystemServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 155);
    }

    @Override public void onCreate() {
        super.onCreate();
        try {
            // One try block covers all three steps, so if an earlier step throws, the later ones
            // are skipped, EventBus registration included, and the service keeps running without
            // them.
            MusicPlayerManager.getInstance().addListener((PlayerListener) this);
            // 初始化悬浮窗口
            setupFloatingView();
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Only marks the service as running; the intent is not read, because all set-up
            // happens in onCreate.
            isRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
        // START_NOT_STICKY:如果Service进程被kill掉，并且没有新的Intent对象传递过来的话，系统将会移除该Service的开始状态，并且直到重新调用startService方法的时候才会重新创建Service。实际上，如果没有新的Intent对象传递过来的话，Service方法onStartCommand(Intent,int,int)将不会被调用。
    }

    /**
     * The view object is always created, even without permission, so show, hide and cover calls
     * have a target. It goes on screen here only when permission is already granted; otherwise the
     * user is asked, and showFloatingView adds the view later once canDrawOverlays passes.
     */
    private void setupFloatingView() {
        // 创建悬浮窗口布局
        floatingView = new FloatMusicView(this);
        isXiaomi = isXiaomiDevice();
        boolean hasFloatWindow = false;
        try {
            hasFloatWindow = FloatPermissionChecker.hasPermission(AppContext.getContext());
            if (hasFloatWindow) {
            } else {
                requestOverlayPermission();
            }
            if(hasFloatWindow){
                addFloatingView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestOverlayPermission() {
        // Launches a prompt activity. Confirming only sets the static permissionGranted flag,
        // cancelling stores true under permissionTag in FileStoreProxy, and closing does nothing.
        AlertFloatPermissionActivity.launch(this,"音乐悬浮球需要悬浮窗权限，是否去开启悬浮窗权限？",new AlertFloatPermissionActivity.PermissionCallback() {
            @Override public void onConfirm() {
                permissionGranted = true;
            }

            @Override public void onCancel() {
                if (StringUtils.isNotEmpty(permissionTag)) {
                    FileStoreProxy.putBoolean(permissionTag, true);
                }
            }

            @Override public void onClose() {

            }
        });
    }

    private void addFloatingView() {
        try {
            try {
                // The inner catch logs any Exception, so a failed addView leaves viewAdded false
                // and a later show can retry; only non-Exception throwables reach the outer catch,
                // which rethrows them unchanged through sneakyThrow.
                if (!viewAdded) {
                    layoutParams = createLayoutParams();
                    Context context = PregnancyHomeApp.getContext();
                    // The getSystemService("window") call goes through AspectjUtil's location
                    // advice, which receives a closure holding this service, the context, the
                    // service name and the join point; whatever it returns is cast to
                    // WindowManager.
                    JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, this, context, "window");
                    AspectjUtil util = AspectjUtil.aspectOf();
                    Object[] state = {this, context, "window", joinPoint};
                    windowManager = (WindowManager) util.location(new GetSystemServiceClosure(state)
                            .linkClosureAndJoinPoint(4112));
                    windowManager.addView(floatingView, layoutParams);
                    viewAdded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 被切面包裹的 getSystemService 调用
    static final Object fetchSystemService(MusicFloatingLayerService service, Context context, String name,
            JoinPoint joinPoint) {
        // Reached when GetSystemServiceClosure.run is invoked; the service and join point
        // arguments are not used, and the result is the plain Context lookup.
        return context.getSystemService(name);
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window below while the view is shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // 按系统版本选择悬浮窗类型
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // Android 8.0+
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (isXiaomi && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR; // 小米手机适配
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST; // 兼容其他设备
        }
        // Places the view 5dp from the left edge and 160dp above the bottom, 62dp square. For
        // example, if dp2px gives 3 px per dp on a 2400 px tall screen, x is 15, y is 2400 - 480 =
        // 1920, and width and height are 186.
        params.x = DensityUtil.dp2px(this, 5.0F);
        params.y = DensityUtil.getScreenHeight(PregnancyHomeApp.getContext()) - DensityUtil.dp2px(PregnancyHomeApp.getContext(), 160.0F);
        //62dp
        params.width = DensityUtil.dp2px(this, 62.0F);
        params.height = DensityUtil.dp2px(this, 62.0F);
        return params;
    }


    public static boolean isXiaomiDevice() {

        String manufacturer = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + manufacturer);
        // Exact, case-sensitive comparison with "Xiaomi"; each call also prints the manufacturer
        // to standard output.
        if (manufacturer.equals("Xiaomi")) return true;
        return false;
    }

    @Override public IBinder onBind(Intent intent) {
        return null;// 不使用绑定服务，所以返回 null
    }

    // 显示悬浮窗口
    public void showFloatingView() {
        try {
            // Shows nothing unless overlay drawing is allowed at this moment. addFloatingView does
            // nothing when the view is already added, and a new progress loop starts on every
            // successful show.
            if (FloatingWindowUtil.canDrawOverlays(this)) {
                floatingView.setVisibility(View.VISIBLE);
                addFloatingView();
                floatingView.attachToWindow(windowManager, layoutParams);
                startProgressUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 隐藏悬浮窗口
    public void hideFloatingView() {
        try {
            // Removing all callbacks of the current handler stops the one-second progress loop;
            // before any show the handler is null and only the view is hidden.
            if (floatingView != null) {
                floatingView.hide();
                if (handler != null) handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public boolean onUnbind(Intent intent) {
        // Hides first so the progress loop stops, then removes the view from the window only if it
        // was added; viewAdded itself is left unchanged.
        if (floatingView != null) {
            // 移除悬浮窗口视图
            hideFloatingView();
            if (windowManager != null && viewAdded) {
                windowManager.removeView(floatingView);
            }
        }
        isRunning = false;
        return super.onUnbind(intent);
    }

    @Override public void onDestroy() {
        // Unsubscribes from EventBus and the player before tearing down the view, so no callback
        // reaches a view that is being removed; onUnbind(null) is reused for the removal and also
        // clears isRunning.
        EventBus.getDefault().unregister(this);
        MusicPlayerManager.getInstance().removeListener(this);
        onUnbind(null);
        super.onDestroy();
    }


    @Override public void onSongChanged(Song song) {
        // The playlist's album cover wins when set; an empty or null playlist cover falls back to
        // the song's own cover.
        MusicPlaylist playlist = MusicPlayerManager.getInstance().getPlaylist();
        //如果音乐专辑更换，则背景使用专辑背景，如果无，则使用单曲背景
        String coverImage = TextUtils.isEmpty(playlist.getAlbumCoverUrl()) ?
                song.getAlbumCoverUrl() :
                playlist.getAlbumCoverUrl();
        // 更换专辑封面
        floatingView.loadCover(coverImage);
    }

    @Override public void onPlayBackStateChanged(PlaybackStateCompat state) {
        // 根据播放状态更新悬浮窗口状态

        if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PAUSED
                || MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_STOPPED
                || MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_NONE) {
            hideFloatingView();
        } else if (allowedToShow && !EducationAssistantController.musicFloatLayerHidden && MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {//播放状态显示
            showFloatingView();
        }
    }

    // 开始定时更新播放进度
    private void startProgressUpdates() {
        // The first update runs one second after showing, and each run reposts itself every 1000
        // ms until hideFloatingView removes the handler's callbacks. Progress is position over
        // duration, for example 30000 / 120000 = 0.25.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                // 获取当前播放进度，并计算百分比
                float duration = MusicPlayerManager.getInstance().getDuration();
                float currentPosition = MusicPlayerManager.getInstance().getCurrentPosition();
                float progress = currentPosition / duration;
                floatingView.setProgress(progress);
                // 延迟更新frame
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }


    /**
     * EventBus delivers these on the main thread, where the view and handler are used. TYPE_SHOW
     * re-enables display and shows the view at once only if the player is playing and the layer is
     * not hidden by the education assistant; TYPE_HIDE disables display and hides the view.
     */
    public void onEventMainThread(MiddlewareStateEvent event) {
        if (event.type == MiddlewareStateEvent.TYPE_SHOW) {
            allowedToShow = true;
            if (!EducationAssistantController.musicFloatLayerHidden && MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {//播放状态显示
                showFloatingView();
            }
        } else if (event.type == MiddlewareStateEvent.TYPE_HIDE) {
            allowedToShow = false;
            hideFloatingView();
        }
    }

    /**
     * Same effect as a TYPE_HIDE middleware event.
     */
    public void onEventMainThread(FloatLayerHideEvent hideEvent) {
        allowedToShow = false;
        hideFloatingView();
    }

    /**
     * Same effect as a TYPE_SHOW middleware event.
     */
    public void onEventMainThread(FloatLayerShowEvent showEvent) {
        allowedToShow = true;
        if (!EducationAssistantController.musicFloatLayerHidden && MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {//播放状态显示
            showFloatingView();
        }
    }

    public void onEventMainThread(MusicFloatLayerStateEvent event) {
        // A null state is ignored. APP_FORGROUND falls through into INNER_SHOW. INNER_SHOW and
        // INNER_HIDE change visibility without touching allowedToShow, so after INNER_HIDE a later
        // PLAYING state change can show the view again; APP_BACGROUND also blocks that.
        if (event.state != null) {
            switch (event.state) {
                case APP_FORGROUND:
                    allowedToShow = true;
                    // 继续执行 INNER_SHOW 的显示判断
                case INNER_SHOW:
                    if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING && !EducationAssistantController.musicFloatLayerHidden) {//播放状态显示
                        showFloatingView();
                    }
                    break;
                case INNER_HIDE:
                    hideFloatingView();
                    break;
                case APP_BACGROUND:
                    allowedToShow = false;
                    hideFloatingView();
                    break;
            }
        }
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is unchecked, so Java accepts it
     * and the original throwable propagates unchanged. The RuntimeException return type lets
     * callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
