/*
 * Shows views as floating balls in system overlay windows, from one app-wide instance, and lets
 * the finger move them. addView builds each window's layout params and sets a touch listener that
 * uses the touch slop to tell taps from drags. It then adds the window and keeps its params in a
 * map keyed by the view, which removeView and containsView read. While dragged, the window takes
 * the moving size and follows the finger's offset from the press. When let go, it snaps to the
 * nearer edge at the resting size.
 */
package com.oblatia.seeyoubaby.circle.floatball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the float ball in an overlay window above the app: it starts on the given edge, follows the
 * finger while dragged (sized as given for moving), and when let go rests on the nearer edge; the view,
 * when it is a FloatBallActionListener, hears which. A tap hands the ball's place and edge to the
 * click listener.
 */
public class FloatBallWindowManager {

    public static final int SIDE_RIGHT = 0;
    public static final int SIDE_LEFT = 1;

    /** What the ball's view shows for each state: dragged, resting on the left, resting on the right. */
    public interface FloatBallActionListener {
        void onActionMove();

        void onActionLeft();

        void onActionRight();
    }

    public interface OnFloatBallClickListener {
        void onClick(int x, int y, int side);
    }

    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static FloatBallWindowManager instance;

    private final Context context;
    private final WindowManager windowManager;
    /**
     * The params of each view added and not yet removed; addView ignores a view already here, and
     * removeView only takes down windows found here.
     */
    private final Map<View, WindowManager.LayoutParams> views = new HashMap<>();

    public static synchronized FloatBallWindowManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an Activity that has
            // closed.
            instance = new FloatBallWindowManager(context.getApplicationContext());
        }
        return instance;
    }

    private FloatBallWindowManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) aroundBody(this, context, Context.WINDOW_SERVICE, null);
    }

    /** The window service lookup, which the app's aspect closure (FloatBallClosure) also runs. */
    static final Object aroundBody(FloatBallWindowManager manager, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Shows the ball on the side's edge, a third down the screen: width x height when resting,
     * movingWidth x movingHeight while dragged.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addView(final View view, int side, final int width, final int height, final int movingWidth,
                        final int movingHeight, final OnFloatBallClickListener listener) {
        // A null view or one already shown is left as it is, so a second call never adds a second
        // window.
        if (view == null || views.containsKey(view)) {
            return;
        }
        // Uses TYPE_APPLICATION_OVERLAY from Android O on and TYPE_PHONE before it; the window
        // takes no key focus and may reach past the screen edges.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner, so x
        // 0 is the left edge and screenWidth - width sits flush right, e.g. 1080 - 120 = 960.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        params.x = side == SIDE_LEFT ? 0 : screenWidth - width;
        params.y = context.getResources().getDisplayMetrics().heightPixels / 3;
        // A move smaller than the system touch slop counts as part of a tap, not a drag.
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // The raw screen position and the window's position at the press are the
                        // base that each move adds its offset to.
                        startX = params.x;
                        startY = params.y;
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Nothing moves until the finger leaves the slop in either direction; once
                        // dragging starts it stays on until the finger lifts, even if the finger
                        // comes back.
                        if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                            return true;
                        }
                        if (!dragging) {
                            dragging = true;
                            params.width = movingWidth;
                            params.height = movingHeight;
                            if (view instanceof FloatBallActionListener) {
                                ((FloatBallActionListener) view).onActionMove();
                            }
                        }
                        // Offsets are taken from the press, not from the last move, so rounding
                        // never adds up: a finger 35.6 px right of its press puts the window at
                        // startX + 35.
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        windowManager.updateViewLayout(view, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Without a drag, UP is a tap and goes to the listener with the window's
                        // place; CANCEL only ends the gesture. The side is left only when x is
                        // exactly 0, which is where a ball resting on the left sits.
                        if (!dragging) {
                            if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                                listener.onClick(params.x, params.y, params.x == 0 ? SIDE_LEFT : SIDE_RIGHT);
                            }
                            return true;
                        }
                        // The ball's centre at the moving width picks the edge: on a 1080 px
                        // screen with movingWidth 100, x 400 gives 450 < 540 and snaps left, while
                        // x 500 gives 550 and snaps right.
                        boolean left = params.x + movingWidth / 2 < screenWidth / 2;
                        params.width = width;
                        params.height = height;
                        params.x = left ? 0 : screenWidth - width;
                        if (view instanceof FloatBallActionListener) {
                            if (left) {
                                ((FloatBallActionListener) view).onActionLeft();
                            } else {
                                ((FloatBallActionListener) view).onActionRight();
                            }
                        }
                        windowManager.updateViewLayout(view, params);
                        return true;
                    default:
                        return false;
                }
            }
        });
        windowManager.addView(view, params);
        views.put(view, params);
    }

    public void removeView(View view) {
        if (view != null && views.remove(view) != null) {
            // removeViewImmediate takes the window down at once rather than on the next frame.
            windowManager.removeViewImmediate(view);
        }
    }

    public boolean containsView(View view) {
        return view != null && views.containsKey(view);
    }

    /** The status bar's height, 0 when the system gives none. */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimen up by name in the android package; the id is 0 when it doesn't exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
