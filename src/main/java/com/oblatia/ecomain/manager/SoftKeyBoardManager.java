/*
 * Watches the activity's decor view for layout changes and infers the soft keyboard's state from
 * jumps in the visible window height, then reports them to an optional listener. It also opens and
 * closes the keyboard on request through InputMethodManager. The constructor registers the layout
 * listener, so height tracking starts before setListener is called; events that arrive while no
 * listener is set are dropped, but the stored height is still updated.
 */
package com.oblatia.ecomain.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 获得键盘状态
 **/
public class SoftKeyBoardManager {

    private Activity activity;
    /**
     * Baseline visible height; 0 means not yet measured, so the first layout pass only records a
     * height.
     */
    int lastVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;
    private View decorView;
    /**
     * Reflects only the last showKeyboard or hideKeyboard call, not what the layout listener
     * detected.
     */
    private boolean isShown;

    public Activity getActivity() {
        return activity;
    }

    public SoftKeyBoardManager(Activity activity) {
        this.activity = activity;
        registerLayoutListener(activity);
    }


    public void registerLayoutListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int visibleHeight = rect.height();
                        System.out.println("" + visibleHeight);
                        // 上一次的高度为0，记录当前高度
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        // 高度没有发生变化，不做处理
                        if (lastVisibleHeight == visibleHeight) {
                            return;
                        }
                        // 高度变化大于200，即说明有键盘展示
                        if ((lastVisibleHeight - visibleHeight) > 200) {
                            // Worked numbers: heights 1800 then 1000 drop by 800 > 200, so
                            // onKeyboardShown(800) fires and 1000 becomes the baseline; a later
                            // 1800 rises by 800 and fires onKeyboardHidden(800). A change of 200
                            // or less, e.g. 1800 to 1700, fires nothing and keeps the old
                            // baseline.
                            if (getListener() != null)
                                getListener().onKeyboardShown(lastVisibleHeight - visibleHeight);
                            // 更新高度
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        // 高度变化大于200，即说明键盘隐藏
                        if ((visibleHeight - lastVisibleHeight) > 200) {
                            if (getListener() != null)
                                getListener().onKeyboardHidden(visibleHeight - lastVisibleHeight);
                            // 更新高度
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                    }
                });
    }


    /**
     * 打开软键盘
     */
    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is focused first so the input method has a target to show the keyboard for.
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
        isShown = true;
    }


    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            v.requestFocus();
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        isShown = false;
    }


    public OnSoftKeyBoardChangeListener getListener() {
        return listener;
    }

    public void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
