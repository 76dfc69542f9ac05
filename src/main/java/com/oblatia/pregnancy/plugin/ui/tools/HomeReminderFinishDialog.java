/*
 * Shows a title-less dialog with a transparent window background as soon as it is constructed,
 * rotates one view from 0 to 20 degrees over 1000 ms, then dismisses itself and runs the optional
 * callback. The constructor calls initWindow, which sets the layout and then calls
 * playRotateAndDismiss, so callers never call show themselves.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.oblatia.pregnancy.tools.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class HomeReminderFinishDialog extends Dialog {
    /**
     * Optional callback run after the self-dismissal; null skips it.
     */
    public AfterShowAction afterShowAction;

    public HomeReminderFinishDialog(Context context, AfterShowAction afterShowAction) {
        super(context);
        this.afterShowAction = afterShowAction;
        initWindow();
    }

    private void initWindow() {
        // It must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.public_reminder_finish_dialog);
        playRotateAndDismiss();
    }

    private void playRotateAndDismiss() {
        // A color with a zero alpha byte, so the window behind the layout is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        final View startBtn = findViewById(R.id.rotate_line);
        show();
        ObjectAnimator o = ObjectAnimator.ofFloat(startBtn, "rotation", new float[]{0, 20});
        o.setDuration(1000).start();
        // Posted on the rotated view so dismissal runs on that view's UI thread about when the
        // 1000 ms rotation ends; dismiss runs before the callback, so the callback sees the dialog
        // closed.
        startBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeReminderFinishDialog.this.dismiss();
                if (afterShowAction != null) {
                    afterShowAction.onAfterShow();
                }
            }
        }, 1000);
    }

    public interface AfterShowAction {
        void onAfterShow();
    }
}
