/*
 * Singleton that shows a one-line banner in its own window through WindowManager, hides it after a
 * delay, and suppresses it while the app is in the background or an ignored activity is shown.
 * showView drives the flow. It returns early until enable() is called or while dismissed, removes
 * any banner already shown, and inflates a fresh layout. It then wires the right-hand button and
 * content clicks to the callback, and adds the view with either a timed hide or a
 * DelayedFloatShower that takes over the timing. Activity callbacks toggle the dismissed flag, and
 * EventBus events plus setAction toggle the background state.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.RealtimeEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.helper.GrayModeManager;
import com.oblatia.framework.ui.model.FloatViewModel;
import com.oblatia.framework.ui.text.ContentTextHelper;
import com.oblatia.framework.watcher.BehaviorActivityWatcher;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import de.greenrobot.event.EventBus;

/**
 * 通用浮层
 */
public class FloatViewUtil {
    /**
     * Created lazily in getInstance with double-checked locking.
     */
    private static FloatViewUtil instance;
    /**
     * Fully qualified activity class names for which the float is dismissed and blocked; static,
     * so shared by the single instance, and never emptied.
     */
    private static List<String> ignoredClassNames = new ArrayList<String>();
    /**
     * Extra milliseconds added to the show time when a callback is given, so the banner stays up
     * longer for interaction.
     */
    private static final int extraDuration = 2000;
    /**
     * Static join-point description for the getSystemService call, built once in the static
     * initializer.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart = null;
    /**
     * Distance of the banner from the top of the screen in dp; read only when layout params are
     * built and in moveToTop/moveToBottom.
     */
    private int yOffsetDp = 44;
    private Context context;
    private View contentView;
    private TextView contentTextView;
    private TextView rightTextView;
    private TextView arrowLeftTextView;

    private ImageView rightImageView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * -1 marks the colors and the icon as unset, so initViews leaves the layout's defaults in
     * place.
     */
    private int backgroundColor = -1;
    private int textColor = -1;
    private int rightIconRes = -1;
    /**
     * Starts false, so showView does nothing until enable() is called.
     */
    private boolean enabled;
    /**
     * Set by the delayed check in moveToBackground; cleared only by the delayed check in
     * onScreenOn.
     */
    private boolean inBackground;
    /**
     * Last broadcast action passed to setAction; it must stay non-null, because showView and
     * setAction call equals on it.
     */
    private String action = "";
    /**
     * Set by dismissAndBlock and cleared by allowShow; while it is set, showView returns without
     * showing anything.
     */
    private boolean dismissed;
    /**
     * Recreated for each banner; it is what removeView cancels and what a shower receives.
     */
    private Runnable hideRunnable;

    private Object tag;//外部可以用来标记当前FloatViewUtil的对象
    /**
     * Optional helper that takes over the hide timing; it is reset and cleared whenever the banner
     * is removed.
     */
    private DelayedFloatShower shower;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("FloatViewUtil.java", FloatViewUtil.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 302);
    }

    /**
     * 供点击回调关闭浮层
     */
    static void requestRemoveView(FloatViewUtil floatViewUtil, boolean isFloatAnim) {
        // Lets the click listener classes close the banner without access to the private
        // removeView.
        floatViewUtil.removeView(isFloatAnim);
    }

    private FloatViewUtil() {
        // Registration for the AppBackgroundEvent and RealtimeEvent handlers is submitted to
        // TaskManager instead of being done inline here.
        TaskManager.getInstance().submit("frame-opt", new Runnable() {
            @Override
            public void run() {
                registerEventBus();
            }
        });
        // The context comes from AppContext here, so init only fills it in when that returned
        // null.
        context = AppContext.getContext();
    }

    public static FloatViewUtil getInstance() {
        if (instance == null) {
            synchronized (FloatViewUtil.class) {
                if (instance == null) {
                    instance = new FloatViewUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    @Deprecated
    @Cost
    public void init(Context context) {
        // Keeps an existing context; otherwise it stores the application context rather than the
        // context passed in.
        if (null == this.context) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * 添加不显示的Class
     * 
     * @param cls
     */
    public void addIgnoredClass(Class<?> cls) {
        String className = cls.getName();
        // Duplicates are skipped. getName stores the fully qualified name, which is what
        // onActivityChanged compares against.
        if (!ignoredClassNames.contains(className)) {
            ignoredClassNames.add(className);
        }
    }

    public void enable() {
        enabled = true;
    }

    /**
     * 添加不显示的名字
     * 
     * @param className
     */
    public void addIgnoredClassName(String className) {
        if (!ignoredClassNames.contains(className)) {
            ignoredClassNames.add(className);
        }
    }

    /**
     * 从assets读取需要忽略的类名
     * 
     * @param assetsPath
     */
    public void loadIgnoredClassesFromAssets(Context context, String assetsPath) {
        InputStream inputStream = null;
        try {
            // Reads the asset as a properties file and adds only its keys as class names; values
            // are ignored. On an IOException the error is printed.
            inputStream = context.getApplicationContext().getAssets().open(assetsPath);
            Properties prop = new Properties();
            prop.load(inputStream);
            Enumeration<?> keylist = prop.keys();
            while (keylist.hasMoreElements()) {
                String key = (String) keylist.nextElement();
                if (!ignoredClassNames.contains(key)) {
                    ignoredClassNames.add(key);
                }
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置浮层文字颜色
     * 
     * @param color
     */
    public void setTextColor(int color) {
        this.textColor = color;
        applyTextColor();
    }

    /**
     * 设置浮层背景颜色
     * 
     * @param color
     */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        applyBackgroundColor();
    }

    /**
     * 设置右侧图标
     * 
     * @param res
     */
    public void setRightIconRes(int res) {
        // Skips the work when the icon is unchanged. Otherwise the icon is applied to the current
        // view, if there is one, and reapplied on every inflate.
        if (this.rightIconRes == res) {
            return;
        }
        this.rightIconRes = res;
        applyRightIcon();
    }

    /**
     * 设置浮层的Y坐标，单位dp
     * 
     * @param dp
     */
    public void setYOffset(int dp) {
        this.yOffsetDp = dp;
    }

    /**
     * Activity离开屏幕
     * 
     * @param activity
     */
    public void onActivityLeft(Object activity) {
        onActivityHidden(activity);
    }

    /**
     * Activity进入屏幕
     * 
     * @param activity
     */
    public void onActivityEntered(Object activity) {
        onActivityChanged(activity);
    }

    /**
     * Activity切换
     * 
     * @param activity
     */
    public void onActivityChanged(Object activity) {
        // Compares the fully qualified class name, matching the names stored by addIgnoredClass.
        String simpleName = activity.getClass().getName();
        if (ignoredClassNames.contains(simpleName)) {
            dismissAndBlock();
        } else {
            allowShow();// 当Activity切换了会自动把hide状态去掉
        }
    }

    /**
     * 有activity隐藏了
     * 
     * @param activity
     */
    public void onActivityHidden(Object activity) {
        // Any hidden activity lifts the block, including an ignored one.
        allowShow();
    }

    // --------以下为浮层处理------------------------------------

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void showFloat(Context context, String content) {
        show(context, content, null);
    }

    public void show(Context context, FloatViewCallback callback) {
        show(context, null, callback);
    }

    /**
     * The tag is stored before showing and stays until another call to this overload replaces it.
     */
    public void show(Context context, String content, Object tag, FloatViewCallback callback) {
        this.tag = tag;
        show(context, content, callback);
    }

    /**
     * 获取与当前FloatViewUtil关联的tag
     */
    public Object getTag() {
        return tag;
    }
    
    public void moveToTop(Context context) {
        try {
            // Sets the offset to 0 dp, so params built later also sit at the top, and updates
            // existing params. The window is updated only while the banner is visible.
            yOffsetDp = 0;
            if(layoutParams != null){
                layoutParams.y = DensityUtil.dip2px(context, yOffsetDp);
            }
            if(isShowing()){
                windowManager.updateViewLayout(contentView, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void moveToBottom(Context context) {
        try {
            // Same as moveToTop, but the banner sits 50 dp below the top, converted to pixels by
            // DensityUtil.dip2px.
            yOffsetDp = 50;
            if(layoutParams != null){
                layoutParams.y = DensityUtil.dip2px(context, yOffsetDp);
            }
            if(isShowing()){
                windowManager.updateViewLayout(contentView, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Context context, String content, FloatViewCallback callback) {
        int localControlDuring;
        // Example with the default 4000 ms: with a callback the banner hides after 6000 ms,
        // without one after 4000 ms.
        if (callback != null) {
            localControlDuring = showDuration + extraDuration;
            //被交互的最大时间跟自定义的有关
        } else {
            localControlDuring = showDuration;
            //被交互的最大时间跟默认的时间一样即可
        }
        FloatViewModel viewModel = new FloatViewModel();
        viewModel.setLeftTxt(content);
        viewModel.setLocalControlDuring(localControlDuring);
        showView(viewModel, callback);
    }

    public void showView(FloatViewModel viewModel, final FloatViewCallback callback) {
        // Throws NullPointerException when there is no context; the message asks for init to be
        // called first.
        if (null == context) {
            throw new NullPointerException("创建浮层前请先调用FloatUtil.init()初始化");
        }
        if (!enabled) {
            return;
        }
        if (dismissed) {
            return;
        }
        //如果当前contentView、windowManager已经存在，则先将其移除
        if (contentView != null && windowManager != null) {
            DelayedFloatShower pendingShower = null;
            if (shower != null && shower.view != contentView) {
                pendingShower = shower;
                shower = null;
            }
            removeView(false);
            if (pendingShower != null) {
                shower = pendingShower;
            }
        }
        // The WindowManager is looked up once and then cached. The lookup passes a
        // GetSystemServiceClosure to AspectjUtil's location advice; when run, that closure calls
        // context.getSystemService.
        if (windowManager == null) {
            Context serviceContext = context;
            JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, serviceContext, Context.WINDOW_SERVICE);
            try {
                windowManager = (WindowManager) AspectjUtil.aspectOf().location(new GetSystemServiceClosure(
                        new Object[]{this, serviceContext, Context.WINDOW_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112));
            } catch (Throwable throwable) {
                // Rethrows anything from the advice unchanged, checked or not.
                throw sneakyThrow(throwable);
            }
        }
        // A new hide runnable and new views are needed each time, because removeView dropped the
        // previous content view.
        createHideRunnable();
        initViews();
        rightImageView.setVisibility(View.GONE);//需先重置之前的状态，不然会出现显示多余icon的问题

        rightTextView.setVisibility(View.GONE);
        contentView.setOnClickListener(null);
        //根据参数配置按钮等内容
        if (callback != null) {
            // Non-empty texts from the callback override the ones in the view model.
            if (!StringUtils.isEmpty(callback.getLeftText())) {
                viewModel.setLeftTxt(callback.getLeftText());
            }

            if (!StringUtils.isEmpty(callback.getRightText())) {
                viewModel.setRightTxt(callback.getRightText());
            }

            if (TextUtils.isEmpty(viewModel.getRightTxt())) {
                rightImageView.setVisibility(View.VISIBLE);
            } else {
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(viewModel.getRightTxt());
                rightTextView.setOnClickListener(new FloatViewUtil$2(this, callback));
            }
        }
        setArrowLeftText(viewModel.getArrowLeftTxt());
        // A null or empty left text is shown as an empty string.
        ContentTextHelper.getInstance().setText(contentTextView, TextUtils.isEmpty(viewModel.getLeftTxt()) ? "" : viewModel.getLeftTxt(), 1);

        //检查当前是否在后台
        logDebug("浮层创建");
        // The banner is still created and added in these states; moveToBackground then hides it
        // after 20 ms, but only if the app really is in the background.
        if (inBackground || !BehaviorActivityWatcher.isUIVisble() || action.equals(Intent.ACTION_SCREEN_OFF)) {
            logDebug("浮层创建，并设置为不可见状态");
            moveToBackground();
        }
        //检查Layoutparam
        if (layoutParams == null) {
            // Params are built once, 40 dp high at the current offset, and then reused. Once they
            // exist setYOffset no longer moves the banner; only moveToTop and moveToBottom change
            // y.
            layoutParams = buildLayoutParams(40);
        }
        // The content click listener is set for every banner, with or without a callback.
        contentView.setOnClickListener(new FloatViewUtil$3(this, callback));
        addViewToWindow(true, viewModel.getLocalControlDuring());
    }

    /**
     * Target of GetSystemServiceClosure; returns the named system service from the given context.
     */
    static final Object getSystemService(FloatViewUtil floatViewUtil, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private void initViews() {
        // Inflates a new layout with no parent on each call, replacing every earlier view
        // reference.
        contentView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_msg_float, null);
        GrayModeManager.getInstance().applyGrayFilter(contentView);
        contentView.setAlpha(0.9f);
        contentTextView = (TextView) contentView.findViewById(R.id.float_content_tv);
        rightImageView = (ImageView) contentView.findViewById(R.id.float_right_iv);
        rightTextView = (TextView) contentView.findViewById(R.id.float_right_tv);
        arrowLeftTextView = (TextView) contentView.findViewById(R.id.float_arrow_left_tv);
        // Custom colors are reapplied to each new layout only when they were set. The icon is
        // always reapplied, which hides it when no icon is set.
        if (textColor != -1) {
            applyTextColor();
        }
        if (backgroundColor != -1) {
            applyBackgroundColor();
        }
        applyRightIcon();
    }
    
    /**
     * 左侧展示向左的文字
     */
    public void setArrowLeftText(String text) {
        // Null or empty text hides the arrow label. The label is used without a null check, so
        // views must already have been inflated by an earlier show.
        if (StringUtils.isEmpty(text)) {
            arrowLeftTextView.setVisibility(View.GONE);
        } else {
            arrowLeftTextView.setVisibility(View.VISIBLE);
            arrowLeftTextView.setText(text);
        }
    }

    /**
     * 左侧文字颜色
     */
    public void setArrowLeftTextColor(int color) {
        if (arrowLeftTextView != null) {
            // The value is resolved through SkinManager.getColor, the same call used with R.color
            // ids elsewhere in this class.
            arrowLeftTextView.setTextColor(SkinManager.getInstance().getColor(color));
        }
    }

    /**
     * 左侧文字visibility
     */
    public void setArrowLeftVisibility(int visibility) {
        if (arrowLeftTextView != null) {
            arrowLeftTextView.setVisibility(visibility);
        }
    }

    private void applyTextColor() {
        if (contentTextView != null) {
            // If setting the color throws, the skin's white_a color is used instead.
            try {
                contentTextView.setTextColor(textColor);
            } catch (Exception e) {
                e.printStackTrace();
                contentTextView.setTextColor(SkinManager.getInstance().getColor(R.color.white_a));
            }
        }
    }

    private void applyBackgroundColor() {
        if (contentView != null) {
            // If setting the color throws, the skin's red_a color is used instead.
            try {
                contentView.setBackgroundColor(backgroundColor);
            } catch (Exception e) {
                e.printStackTrace();
                contentView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.red_a));
            }
        }
    }

    private void applyRightIcon() {
        if (rightImageView != null) {
            if (rightIconRes != -1) {
                // If the icon resource fails, the white right arrow is used; either way the icon
                // is made visible.
                try {
                    rightImageView.setImageResource(rightIconRes);
                    rightImageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    rightImageView.setImageResource(R.drawable.all_rightarrow_white);
                    rightImageView.setVisibility(View.VISIBLE);
                }
            } else {
                rightImageView.setVisibility(View.GONE);
            }
        }
    }

    public void setRightIcon(int rightIconRes) {
        // Unlike setRightIconRes, this changes only the current view and does not store the id, so
        // the next banner uses rightIconRes again.
        if (rightImageView != null) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageResource(rightIconRes);
        }
    }

    /**
     * 移除当前的控件，并阻止后续的显示
     */
    public void dismissAndBlock() {
        // Blocks later shows until allowShow, which runs from onActivityChanged for a non-ignored
        // activity and from any onActivityHidden.
        dismissed = true;
        removeView(false);
    }

    /**
     * 允许显示
     */
    public void allowShow() {
        dismissed = false;
    }

    /**
     * 当前是否拥有界面显示
     */
    public boolean isShowing() {
        // removeView nulls the content view, so a removed banner reports false. A banner still
        // attached but hidden by moveToBackground also reports false.
        if (contentView == null) {
            return false;
        }
        return contentView.getVisibility() == View.VISIBLE;
    }

    /**
     * Default time in ms before the banner hides itself; setShowDuration affects only later shows.
     */
    private int showDuration = 4000;

    public void setShowDuration(int time) {
        this.showDuration = time;
    }

    /**
     * 屏幕恢复
     */
    public void onScreenOn() {
        logDebug("浮层重新唤醒");
        // After 50 ms, and only if the app is not in the background, clears inBackground and makes
        // the banner visible again. new Handler() binds to the calling thread's Looper, so this
        // must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isAppInBackground(context)) {
                    inBackground = false;
                    if (contentView != null) {
                        contentView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 50);
    }

    /**
     * 进入后台
     */
    public void moveToBackground() {
        logDebug("浮层切换到后台了");
        // After 20 ms, and only if the app is then in the background, sets inBackground and hides
        // the banner without removing it from the window; otherwise nothing changes.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isAppInBackground(context)) {
                    inBackground = true;
                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    }
                }
            }
        }, 20);
    }

    /**
     * 设置浮层的延时关闭处理
     *
     * @param shower
     */
    public FloatViewUtil setFloatShower(DelayedFloatShower shower) {
        // Setting the same shower again does nothing; returns this for chaining. The shower only
        // takes effect at the next show.
        if (this.shower == shower) {
            return this;
        }
        this.shower = shower;
        return this;
    }

    private void addViewToWindow(boolean isFloatAnim, int time) {
        try {
            // With a shower, the view is added and the shower receives the hide runnable and the
            // time. Nothing is scheduled here, so the banner stays until the shower calls
            // showDelayed or something else removes it. Without a shower, the hide is posted on
            // the view to run after the given time in ms.
            if (isFloatAnim && shower != null) {
                windowManager.addView(contentView, layoutParams);
                shower.attach(contentView, hideRunnable, time, windowManager, layoutParams);
            } else {
                windowManager.addView(contentView, layoutParams);
                contentView.postDelayed(hideRunnable, time);
            }

        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除布局
     */
    private void removeView(boolean isFloatAnim) {
        logDebug("浮层关闭");
        try {
            if (windowManager != null && contentView != null) {
                // Cancels the pending timed hide before detaching, then drops the view and resets
                // the shower. It does nothing when there is no banner, and any exception is
                // printed.
                contentView.removeCallbacks(hideRunnable);
                windowManager.removeViewImmediate(contentView);
                contentView = null;
                if (shower != null) {
                    shower.reset();
                    shower = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除布局
     */
    public void hide() {
        // Removes the current banner but leaves the dismissed flag unchanged, unlike
        // dismissAndBlock.
        removeView(false);
    }

    /**
     * EventBus回调
     * 
     * @param event
     */
    public void onEventMainThread(AppBackgroundEvent event) {
        // Called by EventBus on the main thread for an AppBackgroundEvent; it only schedules the
        // delayed background check.
        moveToBackground();
    }

    /**
     * 记录系统广播动作
     *
     * @param action
     */
    public void setAction(String action) {
        // A null action throws here on equals.
        this.action = action;
        if (this.action.equals(Intent.ACTION_USER_PRESENT)) {// 屏幕解锁时显示浮层
            onScreenOn();
        }
    }

    /**
     * EventBus回调
     * 
     * @param event
     */
    public void onEventMainThread(RealtimeEvent event) {
        // 当activity不可见时才需要调用
        if (event.realtime && inBackground) {
            // Acts only while the banner is marked as in background; onScreenOn then rechecks the
            // app state before showing it.
            onScreenOn();
        }
    }

    /**
     * 构造一个隐藏Runnable
     */
    private void createHideRunnable() {
        // Each banner gets its own runnable, which removes the current banner when it fires.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                removeView(true);
            }
        };
    }

    /**
     * 构造浮层参数
     * 
     * @return
     */
    private WindowManager.LayoutParams buildLayoutParams(int dp) {
        // Builds params at the given height in dp and at the current yOffsetDp, anchored top-left
        // and spanning the full width. Example with the defaults: y is 44 dp and height 40 dp,
        // both converted to pixels by DensityUtil.dip2px.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        // Window type by API level: application overlay from O, phone type on N up to O, toast
        // type from KitKat up to N, and phone type below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so key input goes to the window beneath the banner.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = DensityUtil.dip2px(context, yOffsetDp);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.dip2px(context, dp);
        return params;
    }

    private void logDebug(String log) {
        // Logs at error level under the floatview tag.
        Log.e("floatview", log);
    }

    private boolean isAppInBackground(Context context) {
        // Delegates to BehaviorActivityWatcher.isAppBg.
        return BehaviorActivityWatcher.isAppBg();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Hooks a caller passes to show: it supplies left and right texts that override the view
     * model, and it receives clicks on the content and on the right-hand text.
     */
    public interface FloatViewCallback {

        /**
         * @return 左侧文字
         */
        String getLeftText();

        /**
         * @return 右侧文字
         */
        String getRightText();

        /**
         * 点击浮层内容时回调
         */
        void onLeftClick();

        /**
         * 点击右侧文字时回调
         */
        void onRightClick();
        
        /**
         * Checked after onLeftClick; returning true keeps the banner open instead of closing it.
         */
        boolean isRightClickConsumed();
    }

    /**
     * 浮层显示时的扩展处理
     */
    public static abstract class DelayedFloatShower {
        /**
         * View, window manager and params of the banner this shower is attached to; subclasses can
         * use them while attached.
         */
        protected View view;
        private Runnable hideRunnable;
        /**
         * Delay in ms used by showDelayed; reset does not clear it.
         */
        private int duration;
        protected WindowManager windowManager;
        protected WindowManager.LayoutParams layoutParams;

        /**
         * @param view        浮层整个布局
         */
        public void attach(View view, Runnable hideRunnable, int duration, WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
            this.view = view;
            this.hideRunnable = hideRunnable;
            this.duration = duration;
            this.windowManager = windowManager;
            this.layoutParams = layoutParams;
        }

        /**
         * 延时执行关闭
         */
        public void showDelayed() {
            // Does nothing unless attached; otherwise it schedules the same removal a timed hide
            // would run.
            if (view != null && hideRunnable != null) {
                view.postDelayed(hideRunnable, duration);
            }
        }

        /**
         * 回收
         */
        public void reset() {
            // Called by removeView when the banner goes; after this, showDelayed does nothing.
            view = null;
            hideRunnable = null;
            windowManager = null;
            layoutParams = null;
        }
    }
}
