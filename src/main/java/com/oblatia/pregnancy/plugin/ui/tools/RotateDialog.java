/*
 * Shows itself as soon as it is constructed, rotates the rotate_line view from 0 to 20 degrees
 * over one second, then dismisses and calls the optional OnFinishListener; callers need not call
 * show().
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.oblatia.pregnancy.tools.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class RotateDialog extends Dialog {
    public OnFinishListener listener;
    public RotateDialog(Context context,OnFinishListener _listener) {
        super(context);
        listener = _listener;
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.public_reminder_finish_dialog);
        playRotateAnimation();
    }

    private void playRotateAnimation() {
        // 0x00ff00 has a zero alpha byte, so the window background is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ff00));
        View view = (View) findViewById(R.id.rotate_line);
        show();
        ObjectAnimator.ofFloat(view, "rotation", 0f, 20f).setDuration(1000).start();
        // The 1000 ms delay matches the animation's duration, so the dialog closes as the rotation
        // ends.
        view.postDelayed(new Runnable(){
            public void run(){
                dismiss();
                if(listener != null){
                    listener.onFinish();
                }
            }
        },1000);
    }

    public static interface OnFinishListener{
        void onFinish();
    }
}
