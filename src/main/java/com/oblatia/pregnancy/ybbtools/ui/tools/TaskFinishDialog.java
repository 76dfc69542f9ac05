/*
 * Records each completed task's day in FileStoreProxy to keep a consecutive-day count. On a streak
 * above one it only shows a toast. Otherwise it shows a dialog holding either a medal or a random
 * message, rotates a line once, and after one second dismisses itself and calls the listener. The
 * listener is called only on the dialog path.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.ybbtools.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class TaskFinishDialog extends Dialog {
    /**
     * Twelve message strings; pickMessage picks one uniformly.
     */
    private String[] messages = {"赞~完成得真棒", "今天收获真多呀", "超棒~每天都在进步哦", "宝宝的变化超乎你想象", "赞~你是养娃小能手", "加油~你是最好的老师", "做任务，为成长打卡", "你的坚持超乎你想象", "撒花~你真是好样的", "为你的坚持鼓掌", "这个任务不错吧", "棒棒哒~继续加油哦"};

    public interface TaskFinishListener {
        void onFinish();
    }

    public TaskFinishDialog(Context context, boolean showMedal, final TaskFinishListener taskFinishListener) {
        super(context);
        // Runs before any view setup and writes storage on every construction. A second dialog
        // built on the same day therefore gets 0 and shows the dialog, not a toast.
        int streak = updateStreak();
        // For example, if yesterday was stored with a count of 2, the count becomes 3. The toast
        // shows 3, the constructor returns with no dialog, and the listener is not called.
        if (streak > 1) {
            // The string resource is formatted with the streak as its one argument.
            ToastUtils.showToast(getContext(), getContext().getString(R.string.continues_finish_task, new Object[]{Integer.valueOf(streak)}));
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ybb_public_task_finish_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(65280));
        ImageView rotateLineView = (ImageView) findViewById(R.id.rotate_line);
        ImageView medalView = (ImageView) findViewById(R.id.imageView);
        TextView contentView = (TextView) findViewById(R.id.tvContent);
        // With showMedal set, the rotating line becomes a flower image and the medal image
        // replaces the default.
        if (showMedal) {
            rotateLineView.setImageResource(R.drawable.task_pop_flower);
            medalView.setImageResource(R.drawable.task_pop_medal);
            // With the medal shown, the random message is hidden.
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(pickMessage());
        }
        show();
        // A single 0 to 20 degree turn over 1000 ms with no repeat, so it ends by itself and needs
        // no cancel.
        ObjectAnimator.ofFloat(rotateLineView, "rotation", new float[]{0.0f, 20.0f}).setDuration(1000).start();
        // The delay equals the rotation's duration, so the dialog closes as the turn finishes.
        rotateLineView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The isShowing check and the catches keep dismiss failures from escaping the
                    // callback, so the listener is still called afterwards.
                    if (TaskFinishDialog.this.isShowing()) {
                        TaskFinishDialog.this.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (taskFinishListener != null) {
                    taskFinishListener.onFinish();
                }
            }
        }, 1000);
    }

    private String pickMessage() {
        // nextInt(length) returns 0 to 11 here, one index per message.
        int nextInt = new Random().nextInt(this.messages.length);
        try {
            return this.messages[nextInt];
        } catch (Exception e) {
            e.printStackTrace();
            return this.messages[0];
        }
    }

    // Stores today as the newest day and returns the consecutive-day count, or 0
    private int updateStreak() {
        // With no stored day, the default matches neither date, so the count is reset to 1, today
        // is stored and 0 is returned.
        String lastDay = FileStoreProxy.getString("newest-day", "");
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Days are compared as yyyy-MM-dd strings in the device's default time zone.
        String today = simpleDateFormat.format(calendar.getTime());
        // Adding -1 to DAY_OF_YEAR rolls back across month and year ends, e.g. 2024-01-01 gives
        // 2023-12-31.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        String yesterday = simpleDateFormat.format(calendar.getTime());
        if (lastDay != null) {
            if (lastDay.equalsIgnoreCase(today)) {
                // A repeat on the same day writes nothing and returns 0, so the dialog path is
                // taken.
                return 0;
            }
            if (lastDay.equalsIgnoreCase(yesterday)) {
                FileStoreProxy.putStringNoTag("newest-day", today);
                // Adds one to the stored count, starting from 1 if it is missing, then reads it
                // back. For example, a stored 4 becomes 5, and 5 is returned.
                FileStoreProxy.putInt("consecutive-days", FileStoreProxy.getInt("consecutive-days", 1) + 1);
                return FileStoreProxy.getInt("consecutive-days", 0);
            }
            // A gap of more than one day resets the count to 1, and the same day is then stored as
            // newest.
            FileStoreProxy.putInt("consecutive-days", 1);
        }
        // Reached for a first run, after a reset, or when the stored day was null; all of these
        // store today and return 0.
        FileStoreProxy.putStringNoTag("newest-day", today);
        return 0;
    }
}
