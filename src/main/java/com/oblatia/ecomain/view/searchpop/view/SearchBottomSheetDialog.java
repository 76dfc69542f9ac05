/*
 * Shows arbitrary content as a bottom sheet in a full-screen dialog. Every setContentView overload
 * passes the content through createContentView, which wraps it in the dialog_bottom_sheet layout.
 * There the design_bottom_sheet frame is driven by a BottomSheetBehavior, and the touch_outside
 * view gets the SearchBottomSheetDialog$1 click listener. The cancelable flag is shared by the
 * behavior's hideable setting, the accessibility delegate and the outside-tap listener, and
 * setCancelable and setCanceledOnTouchOutside keep it in step. Dragging the sheet to its hidden
 * state cancels the dialog, and show() does nothing once the owning activity is finishing.
 */
package com.oblatia.ecomain.view.searchpop.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.oblatia.ecomain.R;
import android.support.design.widget.BottomSheetBehavior;

/**
 * 搜索结果 弹层 底弹窗
 */

public class SearchBottomSheetDialog extends AppCompatDialog {
    /**
     * Null until a setContentView overload runs, so onStart and setCancelable skip it before then;
     * each such call replaces it with the behavior of the newly inflated sheet.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Package-private so the outside-tap listener can read it; true by default.
     */
    boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Becomes true once setCanceledOnTouchOutside is called or isCanceledOnTouchOutside has read
     * the theme, so an explicit setting is never overwritten by the theme lookup.
     */
    private boolean touchOutsideResolved;
    private Activity activity;

    public SearchBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SearchBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, resolveTheme(context, theme));

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    protected SearchBottomSheetDialog(
            @NonNull Context context,
            boolean cancelable,
            OnCancelListener cancelListener) {
        // Unlike the other constructors, this one passes no theme id, so resolveTheme is not
        // applied.
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.cancelable = cancelable;
        activity = (Activity) context;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // Routing through createContentView puts the layout inside the sheet frame instead of
        // making it the whole window.
        super.setContentView(createContentView(layoutResId, null, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Filling the screen lets the coordinator, and with it the touch_outside area, cover
            // everything around the sheet so taps there can be detected.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(createContentView(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(createContentView(0, view, params));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The behavior is updated only on a change; if no content is set yet, createContentView
        // later applies the stored flag through setHideable.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (behavior != null) {
            // Each start sets the sheet to state 4 of BottomSheetBehavior, whatever state it
            // had when last dismissed.
            behavior.setState(4);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning outside-cancel on also forces cancelable, because the outside-tap listener
        // cancels only when both are true.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }
        this.canceledOnTouchOutside = cancel;
        this.touchOutsideResolved = true;
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // 5: hidden
                    if (newState == 5) {
                        cancel();
                    }
                }
            };

    /**
     * A layout id is inflated only when no view is passed, and params are applied only when given.
     * BottomSheetBehavior.from requires design_bottom_sheet to carry that behavior in its
     * CoordinatorLayout params, or it throws IllegalArgumentException.
     */
    private View createContentView(int layoutResId, View viewContent, ViewGroup.LayoutParams params) {
        FrameLayout bottomSheet = (FrameLayout) View.inflate(getContext(), R.layout.dialog_bottom_sheet, null);
        CoordinatorLayout coordinator = (CoordinatorLayout) bottomSheet.findViewById(R.id.coordinator);
        if (layoutResId != 0 && viewContent == null) {
            viewContent = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        FrameLayout design_bottom_sheet = (FrameLayout) coordinator.findViewById(R.id.design_bottom_sheet);
        behavior =  BottomSheetBehavior.from(design_bottom_sheet);
        behavior.setBottomSheetCallback(bottomSheetCallback);
        behavior.setHideable(cancelable);
        if (params == null) {
            design_bottom_sheet.addView(viewContent);
        } else {
            design_bottom_sheet.addView(viewContent, params);
        }
        // We treat the CoordinatorLayout as outside the dialog though it is technically inside
        coordinator.findViewById(R.id.touch_outside).setOnClickListener(new SearchBottomSheetDialog$1(this));
        // Handle accessibility events
        ViewCompat.setAccessibilityDelegate(
                design_bottom_sheet,
                new AccessibilityDelegateCompat() {
                    // Accessibility dismissal follows the same cancelable flag, so a
                    // non-cancelable sheet is reported as not dismissable and ignores
                    // ACTION_DISMISS.
                    @Override
                    public void onInitializeAccessibilityNodeInfo(
                            View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // cancelable is read at call time, so changes made after the content was
                        // set still apply.
                        if (cancelable) {
                            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                            info.setDismissable(true);
                        } else {
                            info.setDismissable(false);
                        }
                    }

                    @Override
                    public boolean performAccessibilityAction(View host, int action, Bundle args) {
                        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                            cancel();
                            return true;
                        }
                        return super.performAccessibilityAction(host, action, args);
                    }
                });
        // Taps on the sheet itself are consumed here, so they do not reach the touch_outside view
        // behind it and close the dialog.
        design_bottom_sheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume the event and prevent it from falling through
                return true;
            }
        });
        return bottomSheet;
    }

    /**
     * Resolves lazily: the first call without an explicit setting reads windowCloseOnTouchOutside
     * from the dialog's theme, defaults to true when the attribute is absent, and caches the
     * answer.
     */
    boolean isCanceledOnTouchOutside() {
        if (!touchOutsideResolved) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // If running on a pre-Honeycomb version, we'll always allow touch outside.
                canceledOnTouchOutside = true;
            } else {
                TypedArray a = getContext()
                        .obtainStyledAttributes(new int[] {android.R.attr.windowCloseOnTouchOutside});
                canceledOnTouchOutside = a.getBoolean(0, true);
                a.recycle();
            }
            touchOutsideResolved = true;
        }
        return canceledOnTouchOutside;
    }

    /**
     * A non-zero theme is used as given. For 0, the context theme's bottomSheetDialogTheme
     * attribute decides, and if that is unset the design library's light bottom sheet dialog theme
     * is used.
     */
    private static int resolveTheme(Context context, int theme) {
        if (theme != 0) {
            return theme;
        }

        TypedValue outValue = new TypedValue();
        if (context.getTheme()
                .resolveAttribute(android.support.design.R.attr.bottomSheetDialogTheme, outValue, true)) {
            return outValue.resourceId;
        } else {
            // R.style.Theme_Design_Light_BottomSheetDialog
            return android.support.design.R.style.Theme_Design_Light_BottomSheetDialog;
        }
    }
    /**
     * Notified only when a tap outside the sheet actually cancels the dialog, not on other
     * cancels.
     */
    public interface SearchBottomSheetDialogListener {
        void closeByTouchOutside();
    }

    SearchBottomSheetDialogListener listener;

    public void setListener(SearchBottomSheetDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Skipped silently when the activity is finishing, so a dialog created for a closing
        // screen is never shown.
        if (activity != null && !activity.isFinishing())
            super.show();
    }
}
