/*
 * Bottom-anchored, full-width input dialog holding a text field, a submit button and an emoji
 * panel. It dismisses itself when the keyboard closes, when its host activity pauses, or on back.
 * A layout listener on the container tracks the container's screen top through adjustKeyboardDelta
 * and dismisses on a downward move unless the emoji toggle was just tapped; previousKeyboardY and
 * isClickEmojiBtn are shared by the touch listener, the layout listener and onDismiss. onShow
 * registers an application-wide activity lifecycle hook that onDismiss removes, and release
 * dismisses the dialog and drops its references.
 */
package com.oblatia.period.base.widget.inputbar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.LogUtil;

/**
 * 输入框Dialog
 * 监听Activity的onPause回调，触发dismiss动作。
 */
public class CommonInputDialog extends BaseDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private static final String TAG = CommonInputDialog.class.getSimpleName();
    private Activity activity;
    private EditText editText;
    private FrameLayout panelLayout;
    private LinearLayout panelActionLayout;
    private Button submitButton;
    private EmojiLayout emojiLayout;
    private ImageView emojiToggleImage;
    /**
     * Outer callback run from onDismiss; it is kept across dismissals and cleared only after
     * release has nulled the lifecycle callbacks.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private View nightMaskView;

    // 避免第一次Layout变化触发等。
    private int previousKeyboardY = -1;
    // 是否点击了表情（如果是，则监听键盘的layout变化，不收起）
    private boolean isClickEmojiBtn = false;

    /**
     * The context must be an Activity, since it is cast and kept as the activity whose pause
     * dismisses the dialog. The title feature is requested before setContentView because window
     * features cannot be requested once content is set.
     */
    public CommonInputDialog(Context context) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.activity = (Activity) context;
        setContentView(R.layout.layout_common_edit_dialog);
        this.setOnDismissListener(this);
        this.setOnShowListener(this);
        this.configureWindow();
        this.initViews();
    }

    /**
     * Makes the window a white, undimmed strip pinned to the bottom at full display width, with no
     * elevation, the keyboard shown on open, and outside touches cancelling. Returns early when
     * the dialog has no window.
     */
    private void configureWindow() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.setElevation(0);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        //让对话框在底部显示。
        window.setGravity(Gravity.BOTTOM);
        //设置宽度为屏幕的宽度。
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        panelActionLayout = findViewById(R.id.common_edit_dialog_panel_action_layout);
        panelLayout = findViewById(R.id.common_edit_dialog_panel_layout);
        editText = this.findViewById(R.id.common_edit_dialog_edit_text);
        submitButton = this.findViewById(R.id.common_edit_dialog_submit_btn);
        emojiLayout = findViewById(R.id.common_edit_dialog_emoji_layout);
        emojiToggleImage = findViewById(R.id.common_edit_dialog_emoji_toggle_imv);

        emojiLayout.bindEditText(editText);
        emojiLayout.setActivity(activity);
        emojiLayout.setAnimated(false);
        emojiLayout.setInsertMode(false);
        emojiLayout.setToggleButton(emojiToggleImage);
        // Returns false so the touch still reaches the toggle's own handling. The flag is set on
        // ACTION_UP so the layout change that follows a toggle tap is not taken as the keyboard
        // being dismissed.
        emojiToggleImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d(TAG, "mEmojiToggleImv...onTouch...action=" + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isClickEmojiBtn = true;
                }
                return false;
            }
        });
        this.nightMaskView = this.findViewById(R.id.common_edit_dialog_night_mask_view);

        final View container = this.findViewById(R.id.common_input_bar_container_layout);
        final int[] location = new int[2];

        // Each layout pass compares the container's on-screen top with the previous one, and a
        // downward move (negative delta) means the keyboard went away. Example: baseline 1200 and
        // new top 1800 give delta -600, which dismisses unless the emoji toggle caused it or
        // autoDismiss is false. Upward moves, such as the keyboard opening, give a positive delta
        // and are ignored.
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                container.getLocationOnScreen(location);

                int delta = adjustKeyboardDelta(location[1]);
                LogUtil.d(TAG, "onLayoutChange...isClickEmojiBtn=" + isClickEmojiBtn + ",state=" + delta);

                if (delta < 0) {
                    if (!isClickEmojiBtn && autoDismiss) {
                        dismiss();
                    }
                    // The emoji flag covers only one downward move, so the next keyboard close
                    // dismisses normally.
                    isClickEmojiBtn = false;
                }
            }
        });
    }

    /**
     * Returns the previous top minus the current top and stores the current one. A negative
     * reading returns 0 and leaves the baseline untouched. The first valid reading after a reset
     * to -1 only becomes the baseline and returns 0, so the initial layout never dismisses.
     */
    private int adjustKeyboardDelta(int currentY) {
        if (currentY < 0) return 0;
        if (previousKeyboardY < 0) {
            previousKeyboardY = currentY;
            return 0;
        }
        int delta = previousKeyboardY - currentY;
        previousKeyboardY = currentY;
        return delta;
    }

    /**
     * When false, the dialog stays open after the keyboard closes; it defaults to true.
     */
    private boolean autoDismiss = true;

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public ImageView getEmojiToggleImage() {
        return emojiToggleImage;
    }

    public EmojiLayout getEmojiLayout() {
        return emojiLayout;
    }

    public Button getSubmitButton() {
        return submitButton;
    }

    public EditText getEditText() {
        return editText;
    }

    public void showEmojiLayout() {
        emojiLayout.show();
    }

    /**
     * Focuses the text field and asks for the keyboard only when the emoji panel is not already
     * showing.
     */
    public void showWithHint(String promptText) {
        this.editText.setHint(promptText);
        editText.requestFocus();
        showWithSoftInput(!emojiLayout.isShowing());
    }

    /**
     * Shows the emoji panel with the keyboard kept hidden; unlike showWithHint, it does not
     * request focus.
     */
    public void showWithHintHidingEmoji(String promptText) {
        this.editText.setHint(promptText);
        emojiLayout.show();

        showWithSoftInput(false);
    }

    /**
     * The soft input mode is set just before show() so it applies to this showing. Night mask
     * visibility is re-read from UserManager on every call, so a mode change between showings
     * takes effect.
     */
    private void showWithSoftInput(boolean showSoftInputOnParentResize) {
        final Window window = getWindow();
        if (window != null) {
            if (showSoftInputOnParentResize) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }

        boolean isNightMode = UserManager.getInstance().getIsNightMode(getContext());
        if (isNightMode) {
            this.nightMaskView.setVisibility(View.VISIBLE);
        } else {
            this.nightMaskView.setVisibility(View.GONE);
        }
        this.show();
    }

    public FrameLayout getPanelLayout() {
        return panelLayout;
    }

    public LinearLayout getActionLayout() {
        return this.panelActionLayout;
    }

    public void setDismissCallback(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the emoji panel and resets the baseline to -1 so the next showing starts a fresh
        // keyboard comparison. It then removes the lifecycle hook registered in onShow.
        if (emojiLayout != null) {
            emojiLayout.hideIfShowing();
        }

        previousKeyboardY = -1;
        this.unregisterLifecycle(dialogLifecycleCallbacks);
        // Exceptions from the outer listener are printed rather than propagated.
        try {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The outer listener survives ordinary dismissals so the dialog can be shown again; it is
        // dropped here only once release has nulled the callbacks.
        if (dialogLifecycleCallbacks == null) this.dismissListener = null;
    }

    /**
     * Registers on the Application, which reports every activity's lifecycle; the callback itself
     * filters for the host activity.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(dialogLifecycleCallbacks);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Dismisses, removes the lifecycle hook, and drops the activity, emoji panel and listener.
     * After this, onDismiss skips the emoji step and clears the listener.
     */
    public void release() {
        dismiss();
        unregisterLifecycle(dialogLifecycleCallbacks);
        this.activity = null;
        this.dialogLifecycleCallbacks = null;
        this.emojiLayout = null;
        this.dismissListener = null;
    }

    /**
     * Only onActivityPaused acts: when the host activity pauses, the dialog is dismissed.
     */
    private Application.ActivityLifecycleCallbacks dialogLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == CommonInputDialog.this.activity) {
                CommonInputDialog.this.dismiss();
            }
        }
    };

    /**
     * Null-safe; failures while unregistering are printed rather than thrown.
     */
    private void unregisterLifecycle(Application.ActivityLifecycleCallbacks lifecycleCallbacks) {
        try {
            if (lifecycleCallbacks != null) {
                ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
