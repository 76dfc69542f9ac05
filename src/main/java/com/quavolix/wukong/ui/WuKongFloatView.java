/*
 * Shows a draggable floating button menu in its own overlay window for visual tracking debug mode.
 * Construction inflates the layout, wires two menu buttons, adds the view to the WindowManager and
 * installs a touch listener, in that order. The first button toggles PageLifecycleHelper between
 * paused and resumed. The second confirms through a dialog, then syncs the current page or visible
 * fragment name into the page whitelist via SyncManager. Dragging moves the window by rewriting
 * its layout params, and a short press toggles the menu.
 */
package com.quavolix.wukong.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.PageLifecycleHelper;
import com.quavolix.wukong.R;
import com.quavolix.wukong.sync.SyncManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.StringUtils;

/**
 * 可视化调试模式悬浮窗
 */
@AntiAnna
public class WuKongFloatView extends LinearLayout {
    private Context context = null;
    private View floatNormalView = null;
    FloatingActionButton primaryMenuButton;
    private FloatingActionButton secondaryMenuButton;
    private FloatingActionMenu floatingMenu;
    /**
     * Static, so every instance shares it and each construction overwrites it with the latest
     * context's service; addToWindow and updatePosition both need it to be set first.
     */
    private static WindowManager windowManager;
    /**
     * The same params object is mutated in place by updatePosition and resubmitted to the window
     * manager.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Distance from the window's top-left corner to the finger, subtracted from raw touch
     * coordinates to place the window.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Set on the first ACTION_DOWN and never cleared, so later presses adjust the offsets instead
     * of recomputing them.
     */
    private boolean dragging = false;
    private float lastRawX;
    private float lastRawY;
    private long touchDownTime;

    public WuKongFloatView(Context context) {
        super(context);
        initView(context);
    }

    public WuKongFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WuKongFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_wukong_floatview, this);
        floatNormalView = findViewById(R.id.ll_float_normal);
        primaryMenuButton = (FloatingActionButton) findViewById(R.id.menu_item);
        secondaryMenuButton = (FloatingActionButton) findViewById(R.id.menu_item2);
        floatingMenu = (FloatingActionMenu) this.findViewById(R.id.menu);
        //给配置可视化按钮添加点击处理事件,对应开启和关闭可视化埋点
        primaryMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            @AntiAnna
            public void onClick(View v) {
                // Pausing PageLifecycleHelper pairs with the "已开启" label and resuming pairs with
                // "已关闭", so the button follows the helper's state rather than a flag of its own.
                if (!PageLifecycleHelper.getInstance().isPaused()) {
                    primaryMenuButton.setImageResource(R.mipmap.icon_gps);
                    primaryMenuButton.setLabelText("已开启");
                    ProtocolInterpreter.getDefault().create(IFramework.class).showToastAction(getContext(), "开启可视化");
                    PageLifecycleHelper.getInstance().pause();
                } else {
                    primaryMenuButton.setImageResource(R.mipmap.icon_setting);
                    primaryMenuButton.setLabelText("已关闭");
                    ProtocolInterpreter.getDefault().create(IFramework.class).showToastAction(getContext(), "关闭可视化");
                    PageLifecycleHelper.getInstance().resume();
                }
            }
        });
        //给配置白名单按钮添加点击处理事件，对应配置当前模块加入无痕埋点白名单
        secondaryMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            @AntiAnna
            public void onClick(View v) {
                String pageName = ChannelUtil.getCurrentActivityName();
                // The current activity is held through a reference that can be cleared; a null
                // result means no dialog is shown.
                Activity activity = ((ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack")).getmCurrentActivity().get();
                if (activity == null) {
                    return;
                }
                if (activity instanceof FrameworkActivity) {
                    String fragmentName = ((FrameworkActivity) activity).getCurrentVisibleFragmentName();
                    if (!StringUtils.isEmpty(fragmentName)) {
                        pageName = fragmentName;
                    }
                }
                WuKongDialog dialog = new WuKongDialog(activity,
                        "添加白名单", "是否将" + pageName + "添加为无痕埋点白名单?", pageName);
                // onConfirm receives a string from the dialog and forwards it to
                // SyncManager.syncPageWhiteList; cancelling does nothing.
                dialog.setCallback(new WuKongDialog.DialogCallback() {
                    @Override
                    public void onConfirm(String message) {
                        ProtocolInterpreter.getDefault().create(IFramework.class).showToastAction(getContext(), "开始添加白名单操作,当前页面为:" + message);
                        SyncManager.getInstance().syncPageWhiteList(message);
                    }

                    @Override
                    public void onCancel(String param) {

                    }
                });
                dialog.show();
            }
        });
        //初始化windowview的UI界面的参数，添加View并设置坐标
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        addToWindow();
        //设置悬浮球拖拽处理事件
        setupTouchListener();
    }

    private void addToWindow() {
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // 设置LayoutParam
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; API 24-25 use
            // TYPE_PHONE and older releases use TYPE_TOAST.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Not-touch-modal lets touches outside the view reach the windows behind it, and
        // not-focusable keeps key input with the app.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // Gravity is top-start, so x and y count from the top-left corner. On a 1080x1920 screen
        // with a 60x60 float view, x = 1080 - 120 = 960 and y = 960 + 120 = 1080.
        layoutParams.x = screenWidth - floatNormalView.getLayoutParams().width * 2;
        layoutParams.y = screenHeight / 2 + floatNormalView.getLayoutParams().height * 2;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        // 将悬浮窗控件添加到WindowManager
        windowManager.addView(this, layoutParams);
    }


    private void setupTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            @AntiAnna
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        if (!dragging) {
                            dragging = true;
                            // The first press stores the finger's offset from the window corner.
                            // For example, window x 900 and raw x 930 give offsetX 30, and a later
                            // move to raw x 1000 places the window at 970.
                            touchOffsetX += (event.getRawX() - layoutParams.x);
                            touchOffsetY += (event.getRawY() - layoutParams.y);
                        } else {
                            // Later presses instead add the distance from the last recorded raw
                            // point to the offsets.
                            touchOffsetX += (event.getRawX() - lastRawX);
                            touchOffsetY += (event.getRawY() - lastRawY);
                        }
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 200 ms of the press toggles the menu with animation;
                        // longer presses count as drags.
                        if (System.currentTimeMillis() - touchDownTime <= 200) {
                            floatingMenu.toggle(true);
                        }
                        touchDownTime = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        updatePosition();
                        break;
                }
                return true;
            }
        });
    }

    private void updatePosition() {
        // The int cast drops the fractional part of the raw coordinates; updateViewLayout then
        // moves the window that addToWindow already added.
        layoutParams.x = (int) (lastRawX - touchOffsetX);
        layoutParams.y = (int) (lastRawY - touchOffsetY);
        windowManager.updateViewLayout(WuKongFloatView.this, layoutParams);
    }
}
