/*
 * A dialog that shows itself from its constructor, so callers never call show. It loops a moving
 * hand and two pulsing stars for three seconds, then dismisses itself, cancels the animators and
 * notifies the listener. Its window has no title, no dimming and a transparent background.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.pregnancy.ybbtools.R;

public class FinishReminderDialog extends Dialog {
    /**
     * May be null; the delayed close checks it before calling.
     */
    private ReminderFinishListener listener;

    public interface ReminderFinishListener {
        void onFinish();
    }

    public FinishReminderDialog(Context context, ReminderFinishListener reminderFinishListener) {
        super(context);
        this.listener = reminderFinishListener;
        // Running setup here means that constructing the dialog is enough to display it and start
        // the timer.
        initView();
    }

    private void initView() {
        // FEATURE_NO_TITLE must be requested before setContentView or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before startAnimations looks up ivHand and the stars.
        setContentView(R.layout.ybb_public_reminder_finish_dialog);
        startAnimations();
    }

    private void startAnimations() {
        Window window = getWindow();
        // Clearing FLAG_DIM_BEHIND with a transparent background leaves only the layout's own
        // drawing visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A ColorDrawable of 0 has every channel at zero, including alpha, so the window
        // background is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0));
        show();
        View handView = findViewById(R.id.ivHand);
        // The hand moves from 0 to 20 pixels down over 1000 ms per pass.
        final ObjectAnimator handAnimator = ObjectAnimator.ofFloat(handView, "translationY", new float[]{0.0f, 20.0f}).setDuration(1000);
        // Each view swings between its two values until cancelled.
        handAnimator.setRepeatMode(ValueAnimator.REVERSE);
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);
        handAnimator.start();
        final ObjectAnimator yellowStarAnimator = ObjectAnimator.ofFloat(findViewById(R.id.ivStarYellow), "alpha", new float[]{0.6f, 1.0f}).setDuration(1000);
        yellowStarAnimator.setRepeatMode(ValueAnimator.REVERSE);
        yellowStarAnimator.setRepeatCount(ValueAnimator.INFINITE);
        yellowStarAnimator.start();
        // The blue star runs 1.0 to 0.6 while the yellow runs 0.6 to 1.0, so one brightens as the
        // other dims.
        final ObjectAnimator blueStarAnimator = ObjectAnimator.ofFloat(findViewById(R.id.ivStarBlue), "alpha", new float[]{1.0f, 0.6f}).setDuration(1000);
        blueStarAnimator.setRepeatMode(ValueAnimator.REVERSE);
        blueStarAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blueStarAnimator.start();
        // Close the dialog after the animations have played for a while
        handView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A 3000 ms delay with 1000 ms passes gives three passes of each animation (there,
                // back, there) before closing. The listener is called last, after dismiss and all
                // three cancels.
                FinishReminderDialog.this.dismiss();
                handAnimator.cancel();
                yellowStarAnimator.cancel();
                blueStarAnimator.cancel();
                if (FinishReminderDialog.this.listener != null) {
                    FinishReminderDialog.this.listener.onFinish();
                }
            }
        }, 3000);
    }
}
