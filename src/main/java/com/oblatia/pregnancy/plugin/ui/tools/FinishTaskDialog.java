/*
 * Shows a title-less completion dialog with a randomly picked encouragement line. It rotates one
 * view 20 degrees over a second, then dismisses itself and calls the listener. The constructor
 * alone sets all of this off, because initWindow ends by showing the dialog.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.pregnancy.tools.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Random;

/**
 * 完成任务弹窗
 */
public class FinishTaskDialog extends Dialog {

    /**
     * Called after the dialog has closed itself, one second after it was shown.
     */
    public interface FinishListener {
        void onFinish();
    }

    public String[] quotes = new String[]{
            "赞~完成得真棒",
            "今天收获真多呀",
            "超棒~每天都在进步哦",
            "宝宝的变化超乎你想象",
            "赞~你是养娃小能手",
            "加油~你是最好的老师",
            "做任务，为成长打卡",
            "你的坚持超乎你想象",
            "撒花~你真是好样的",
            "为你的坚持鼓掌",
            "这个任务不错吧",
            "棒棒哒~继续加油哦",
    };

    /**
     * A null listener is allowed; the delayed close then skips the callback.
     */
    public FinishTaskDialog(Context context, FinishListener finishListener) {
        super(context);
        this.finishListener = finishListener;
        initWindow();
    }

    public FinishTaskDialog.FinishListener finishListener;

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.public_task_finish_dialog);
        showWithAnimation();
    }

    private void showWithAnimation() {
        // fully transparent window background
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        View rotateView = findViewById(R.id.rotate_line);
        TextView textView = (TextView) findViewById(R.id.tvContent);
        textView.setText(getRandomQuote());
        show();
        ObjectAnimator.ofFloat(rotateView, "rotation", 0f, 20f).setDuration(1000L).start();
        // Posted with the same 1000 ms as the rotation, so the dialog closes as the animation
        // ends.
        rotateView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }, 1000);
    }

    /**
     * nextInt(length) returns 0 to length-1, so with 12 quotes the index falls in 0..11. An empty
     * quotes array makes nextInt throw before the try is reached.
     */
    public String getRandomQuote() {
        Random random = new Random();
        int index = random.nextInt(quotes.length);
        try {
            return quotes[index];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quotes[0];
    }
}
