/*
 * Shows a title-less, transparent-background dialog as soon as it is constructed, with one message
 * picked at random from a fixed list, rotates one view from 0 to 20 degrees over 1000 ms, then
 * dismisses itself and runs the optional callback. Apart from the layout and the message text, the
 * flow matches HomeReminderFinishDialog.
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

public class PregnancyTaskFinishDialog extends Dialog {

    public AfterShowAction afterShowAction;
    /**
     * The text is picked during construction, so changing this array afterwards does not change
     * the shown dialog.
     */
    public String[] messages = {"赞~完成得真棒", "今天收获真多呀", "超棒~每天都在进步哦", "宝宝的变化超乎你想象", "赞~你是养娃小能手", "加油~你是最好的老师", "做任务，为成长打卡", "你的坚持超乎你想象", "撒花~你真是好样的", "为你的坚持鼓掌", "这个任务不错吧", "棒棒哒~继续加油哦"};

    public PregnancyTaskFinishDialog(Context context, AfterShowAction afterShowAction) {
        super(context);
        this.afterShowAction = afterShowAction;
        initWindow();
    }

    private void initWindow() {
        // Must come before setContentView; requesting a window feature afterwards makes the
        // platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.public_task_finish_dialog);
        playRotateAndDismiss();
    }

    private void playRotateAndDismiss() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        final View startBtn = findViewById(R.id.rotate_line);
        TextView tvContent = (TextView) findViewById(R.id.tvContent);
        // Set before show so the dialog first appears with its message.
        tvContent.setText(getRandomMessage());
        show();
        ObjectAnimator o = ObjectAnimator.ofFloat(startBtn, "rotation", new float[]{0, 20});
        o.setDuration(1000).start();
        // Dismissal runs on the view's UI thread about when the rotation ends, and before the
        // callback.
        startBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                PregnancyTaskFinishDialog.this.dismiss();
                if (afterShowAction != null) {
                    afterShowAction.onAfterShow();
                }
            }
        }, 1000);
    }

    /**
     * nextInt(n) returns 0 to n-1, so with 12 messages the index is 0 to 11 and stays in range; an
     * empty array would make nextInt throw before the try is reached.
     */
    public String getRandomMessage() {
        Random random = new Random();
        int position = random.nextInt(messages.length);
        try {
            return messages[position];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages[0];
    }

    public interface AfterShowAction {
        void onAfterShow();
    }
}
