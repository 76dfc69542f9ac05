/*
 * Samples taps on an activity and reports them as a "/touch_statics" event through
 * IStat.onEventGa. onActivityTouch records the down point, and on an up within the touch slop runs
 * a background task that loads the on/off switch and the rate once from DoorPreference, decides by
 * a random number whether to report, then looks up the tapped view. getTouchCoordinates picks that
 * view, first among touchables and then by hit-testing the view tree, fills viewPath, eventName
 * and detailInfo from ViewTraceHelper, and turns the tap into a position in scrolled content.
 * Those three fields are shared between the UI thread and the task and are guarded by the instance
 * lock, and toScaledPx rescales each reported value to a 375-wide screen.
 */
package com.oblatia.framework.ui.touchstatics;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quavolix.wukong.ViewTraceHelper;
import com.oblatia.app.common.door.DoorPreference;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.QuavolixFramework;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchStaticsManager {

    static class InstanceHolder {
        static TouchStaticsManager INSTANCE = new TouchStaticsManager();
    }

    public static TouchStaticsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Set to true by the first background task before any parsing, so a missing or bad config is
     * read only once and leaves isOpen false, which then stops later taps at the early return on
     * the UI thread.
     */
    private boolean configLoaded = false;
    /**
     * Reporting percentage: a tap is reported when tempNum <= rate, e.g. rate 30 passes tempNum 0
     * to 30, which is 31 of the 100 possible values.
     */
    private int rate = 0;
    private boolean hasRate = false;  // 是否配置了rate，默认状态的情况是都上报的
    private boolean isOpen = false;
    private Random random = new Random();
    private long serverTimeMillis = 0;
    /**
     * Drawn once when the config loads, from 0 to 99, so every later tap uses the same number and
     * is either always or never reported.
     */
    private int tempNum = 0;
    /**
     * Cached lazily by toScaledPx; zero means it has not been read yet.
     */
    private int screenWidth = 0;
    /**
     * Results of the last view lookup, written by getTouchCoordinates and cleared on ACTION_DOWN,
     * both under the instance lock, then read by the report task.
     */
    private String viewPath = "", eventName = "";
    private HashMap<String, Object> detailInfo = null;

    private static String TAG = TouchStaticsManager.class.getSimpleName();

    /**
     * Raw down position, compared at ACTION_UP to tell a tap from a drag.
     */
    private float downX, downY;


    /**
     * 抬起且未滑动时，异步判断是否上报触摸统计
     *
     * @param activity 当前界面内
     * @param event    事件
     */
    public void onActivityTouch(final Activity activity, final MotionEvent event) {
        // An exception thrown on this thread is caught below and dropped, so the caller's touch
        // handling carries on.
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                synchronized (this) {
                    viewPath = "";
                    detailInfo = null;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                final ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
                int scaledTouchSlop = viewConfiguration.getScaledTouchSlop();
                // Compares the up point with the down point against the system touch slop, e.g.
                // with a slop of 24 px a 30 px drift in x counts as a move and nothing is
                // reported.
                boolean isMoved = Math.abs(event.getRawX() - downX) > scaledTouchSlop ||
                        Math.abs(event.getRawY() - downY) > scaledTouchSlop;
                if (isMoved) return;
                // Before the config has loaded the tap still goes to the task, which loads it;
                // afterwards a closed switch stops here without starting a task.
                if (configLoaded && !isOpen) return;


                // Copies the event because the framework may reuse the original after dispatch;
                // the copy is recycled in onFinish once the task is done.
                final MotionEvent touchEvent = MotionEvent.obtain(event);
                TaskRunner.execute(activity, new TaskRunner.TaskCallback() {

                    @Override
                    public Object onExcute() {
                        long startTime = System.currentTimeMillis();
                        LogUtil.debug(TAG, "handleTouchStatics start");
                        // The flag is set first, so each early return below still marks the config
                        // as loaded.
                        if (!configLoaded) {
                            configLoaded = true;
                            String strCache = DoorPreference.getString("open_touch_statics", activity);
                            if (StringUtils.isEmpty(strCache)) {
                                return "";
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(strCache);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject == null) {
                                return "";
                            }
                            // status defaults to false, and when data or its rate key is missing,
                            // hasRate stays false and every tap is reported while the switch is
                            // open.
                            isOpen = jsonObject.optBoolean("status", false);
                            JSONObject extData = jsonObject.optJSONObject("data");
                            if (extData != null) {
                                hasRate = extData.has("rate");
                                rate = extData.optInt("rate");
                            }
                            serverTimeMillis = QuavolixFramework.getInstance().getUserId();
                            tempNum = Math.abs(random.nextInt(100));
                        }
                        LogUtil.debug(TAG, "isOpenTouchStics:${isOpenTouchStics}==>mRate:" + rate);
                        if (!isOpen) return "";
                        LogUtil.debug(TAG, "num:${mTempNum}==>numRate:${mRate}==>hasRate:" + hasRate);
                        // 如果配置了随机数的上报率或者没配置上报率，正常上报；只有配置了随机数，而且随机数大于上报率的时候才不上报。
                        if (!hasRate || (hasRate && tempNum <= rate)) {
                            HashMap<String, Object> params = new HashMap<>();
                            // Raw screen coordinates, rescaled to a 375-wide reference.
                            params.put("screen_x", toScaledPx(touchEvent.getRawX()));
                            params.put("screen_y", toScaledPx(touchEvent.getRawY()));
                            params.put("screen", toScaledPx((float) DensityUtil.getScreenWidth(activity)) + "*" + toScaledPx((float) DensityUtil.getScreenHeight(activity)));
                            params.put("platform", Build.MODEL);


                            // The lock keeps an ACTION_DOWN from clearing viewPath and detailInfo
                            // while this report is filling and reading them.
                            synchronized (TouchStaticsManager.this) {
                            float[] mPoint = getTouchCoordinates(activity, touchEvent);
                            params.put("precise_x", toScaledPx(mPoint[0]));
                            params.put("precise_y", toScaledPx(mPoint[1]));
                            // A non-empty eventName is sent in place of viewPath.
                            if (!TextUtils.isEmpty(eventName))
                                params.put("eventName", eventName);
                            else
                                params.put("viewPath", viewPath);
                            params.put("detailInfo", detailInfo);
                            params.put("page", ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentPage());
                            ProtocolInterpreter.getDefault().create(IStat.class).onEventGa(
                                    "/touch_statics", params);
                            LogUtil.debug(TAG, "Touch命中，onEventGa");
                            LogUtil.debug(TAG, "Touch命中，绝对坐标[" + mPoint[0] + "," + mPoint[1] + "]");
                            LogUtil.debug(TAG, "Touch命中，viewpath:" + viewPath + " eventName:" + eventName);
                            }

                        } else {

                            LogUtil.debug(TAG, "Touch未命中");
                        }
                        long endTime = System.currentTimeMillis();
                        LogUtil.debug(TAG, "handleTouchStatics end :" + (endTime - startTime));
                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                        touchEvent.recycle();
                    }
                });
            }

        } catch (Exception e) {

        }


    }


    /**
     * Converts pixels to dp and scales them so the screen width maps to 375: if px2dip gives 360
     * for the width and 180 for px, the result is 375/360*180 = 187.5, truncated to 187.
     */
    private int toScaledPx(Float px) {
        if (screenWidth == 0) {
            screenWidth = DensityUtil.getScreenWidth(AppContext.getContext());
        }
        return (int) ((375f / (DensityUtil.px2dip(AppContext.getContext(), screenWidth) * 1.0f)) * DensityUtil.px2dip(AppContext.getContext(), px));
    }


    /**
     * Depth-first hit test that tries children from the last one, drawn on top, to the first, and
     * descends into the first hit only. Returns parent itself when no child is hit, and may return
     * null when a hit RecyclerView has no item under the point.
     */
    private View findTouchedView(View parent, MotionEvent event) {
        View touchedView = parent;
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            int count = viewGroup.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                View childView = viewGroup.getChildAt(i);
                if (isTouchHit(childView, event, false) && childView.getId() != R.id.layout_akeytop) {
                    if (childView instanceof RecyclerView) {
                        Rect recyclerViewRect = new Rect();
                        childView.getGlobalVisibleRect(recyclerViewRect);
                        RecyclerView mRecyclerView = ((RecyclerView) childView);
                        // findChildViewUnder needs coordinates inside the RecyclerView, so its
                        // on-screen left and top are subtracted.
                        touchedView = mRecyclerView.findChildViewUnder(event.getX() - recyclerViewRect.left, event.getY() - recyclerViewRect.top);
                    } else if (childView instanceof ViewGroup) {
                        touchedView = findTouchedView(childView, event);
                    } else {
                        touchedView = childView;
                    }
                    break;
                }
            }

        }
        return touchedView;
    }


    /**
     * 先看TouchableView
     */
    private View findTouchableView(View parent, MotionEvent event) {
        // getTouchables may include parent itself; scanning from the end tries the later entries
        // first.
        ArrayList<View> listViews = parent.getTouchables();
        for (int i = listViews.size() - 1; i >= 0; i--) {
            View childView = listViews.get(i);
            if (isTouchHit(childView, event, true))
                return childView;
        }
        // Returning parent doubles as the not-found signal that getTouchCoordinates checks before
        // falling back to findTouchedView.
        return parent;
    }


    /**
     * Must run under the instance lock, since it rewrites viewPath, eventName and detailInfo.
     * Returns the tap as an x,y offset in the content view's scrolled content, or {0,0} when no
     * view is found.
     */
    private float[] getTouchCoordinates(Activity activity, MotionEvent event) {
        // Cleared first so a failed lookup reports empty strings rather than a previous tap's
        // path.
        viewPath = "";
        eventName = "";
        final View parent = activity.findViewById(android.R.id.content);
        View touchView = findTouchableView(parent, event);
        if (touchView == parent)
            touchView = findTouchedView(parent, event);
        if (touchView == null)
            return new float[2];

        LogUtil.debug(TAG, "Touch命中，命中的view[" + touchView + "]");
        if ("com.quavolix.calendar.view.CalendarView".equals(touchView.getClass().getName())) { //日历view，先等待100ms再取数据
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // When buildEventData returns null, detailInfo keeps its earlier value, which ACTION_DOWN
        // has already set to null.
        HashMap<String, Object> hashMap = ViewTraceHelper.buildEventData(5, touchView, null);
        if (hashMap != null) {
            detailInfo = (HashMap<String, Object>) hashMap.get("detailInfo");
            viewPath = (String) hashMap.get("viewPath");
            eventName = (String) hashMap.get("eventName");
        }


        float touchX = 0.0f, touchY = 0.0f;
        Rect rect = new Rect();
        touchView.getGlobalVisibleRect(rect);
        // Offset of the tap inside touchView's visible rect, moved into its parent's coordinates
        // by adding touchView's top and left.
        touchY = event.getRawY() - rect.top + touchView.getTop();
        touchX = event.getRawX() - rect.left + touchView.getLeft();

        View childView = touchView;
        // Walks up to the root, adding each ancestor's position and any list scroll offset, so the
        // result is where the tap sits in the content as if nothing were scrolled.
        while (childView.getParent() != null && childView.getParent() instanceof ViewGroup) {
            childView = (View) childView.getParent();
            if (childView instanceof AbsListView) { //listview
                AbsListView mListView = (AbsListView) childView;
                View mChildAt = mListView.getChildAt(0);
                if (mChildAt != null) {
                    int position = mListView.getFirstVisiblePosition();
                    // Adds back how far the first visible row is scrolled above the list top, e.g.
                    // a top of -30 adds 30.
                    touchY += -mChildAt.getTop();
                    // The estimate assumes every row has the height of the first visible row.
                    // Example: position 5 with 100 px rows adds 500 px.
                    if (position > 0)
                        touchY += (position * mChildAt.getHeight());
                }
            } else if (childView instanceof RecyclerView) {
                RecyclerView mRecyclerView = (RecyclerView) childView;
                // ExactLinearLayoutManager supplies its own vertical offset; other layout managers
                // use RecyclerView's own estimate.
                if (mRecyclerView.getLayoutManager() instanceof ExactLinearLayoutManager) {
                    touchX += mRecyclerView.computeHorizontalScrollOffset();
                    touchY += ((ExactLinearLayoutManager) mRecyclerView.getLayoutManager()).getScrollYOffset();
                } else {
                    touchX += mRecyclerView.computeHorizontalScrollOffset();
                    touchY += mRecyclerView.computeVerticalScrollOffset();
                }
            }
            if ("com.quavolix.calendar.view.calendar.CalendarPanelScrollerView".equals(childView.getClass().getName())) { //日历面板减去mMinScrollY
                // Read by reflection; if the field is absent or unreadable the subtraction is 0.
                int mMinScrollY = 0;
                try {
                    Field[] declaredFields = childView.getClass().getDeclaredFields();
                    for (Field field : declaredFields) {
                        field.setAccessible(true);
                        if (field.getName().equals("mMinScrollY")) {
                            mMinScrollY = field.getInt(childView);
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                touchY -= mMinScrollY;
            }

            touchY += childView.getTop();
            touchX += childView.getLeft();
        }
        return new float[]{touchX, touchY};
    }

    /**
     * @param isClickable 是否只判断可点击的view
     */
    private boolean isTouchHit(View sourceView, MotionEvent event, boolean isClickable) {
        // A view counts as hit only if it and its ancestors are shown and the raw point lies in
        // its on-screen visible rect; with isClickable it must also have at least one touchable.
        if (sourceView == null) return false;
        if (sourceView.getVisibility() != View.VISIBLE || !sourceView.isShown()) return false;
        if (isClickable && (sourceView.getTouchables() == null || sourceView.getTouchables().size() == 0)) {
            return false;
        }

        // 日历view单独判断
        if (TextUtils.equals(sourceView.getClass().getName(), "com.quavolix.calendar.view.CalendarView")) {
            return isCalendarViewHit(sourceView, event);
        }

        Rect rect = new Rect();
        return sourceView.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * Reads isCloseState from the view's grandparent and mCellSpaceHeight from the view by
     * reflection, treating the calendar as open when the grandparent has no such field. When
     * collapsed, only the band from the rect top down mCellSpaceHeight pixels counts and x is
     * ignored, e.g. top 200 and height 120 accept raw y 200 to 320. Any failure, including a
     * missing parent, yields false.
     */
    private boolean isCalendarViewHit(View sourceView, MotionEvent event) {
        try {
            boolean isCloseState = false;    // 吸顶状态
            float mCellSpaceHeight = 0f;
            // 日历有两张布局，吸顶和非吸顶，需要判断
            Field[] declaredFields = sourceView.getParent().getParent().getClass().getDeclaredFields(); //获取某一个类的所有变量包括私有变量
            for (Field field : declaredFields) {
                field.setAccessible(true);
                if (field.getName().equals("isCloseState")) {
                    isCloseState = field.getBoolean(sourceView.getParent().getParent());
                    break;
                }
            }
            Rect rect = new Rect();
            if (isCloseState) {
                // 吸顶状态，只判断是否点在第一行的高度内
                Field[] declaredFields1 = sourceView.getClass().getDeclaredFields();
                for (Field field : declaredFields1) {
                    field.setAccessible(true);
                    if (field.getName().equals("mCellSpaceHeight")) {
                        mCellSpaceHeight = field.getFloat(sourceView);
                        break;
                    }
                }
                sourceView.getGlobalVisibleRect(rect);
                return rect.top <= (int) event.getRawY() && rect.top + mCellSpaceHeight >= (int) event.getRawY();
            } else {
                return sourceView.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY());
            }
        } catch (Exception e) {
            return false;
        }
    }

}
