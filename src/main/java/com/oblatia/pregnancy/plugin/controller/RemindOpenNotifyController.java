/*
 * Decides when to prompt the user to turn on app notifications and shows that prompt as a dialog.
 * shouldRemind rejects the prompt when notifications are already enabled or when fewer than
 * minIntervalDays have passed since the time stored in PregnancyToolsPrefs. showRemindDialog
 * checks it, builds the dialog with text chosen by push type, and tracks display and button
 * events. It then stores the current time, so the next prompt waits out the interval again. One
 * instance is shared through getInstance.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.notifications_permission.NotificationPermissionUtil;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Calendar;
import java.util.HashMap;

public class RemindOpenNotifyController extends PregnancyToolBaseController {
    /**
     * pushType values for showRemindDialog: PUSH_WORD_TYPE and GRAVIDITY_TYPE pick config text and
     * event tracking, while TYPE_OTHER keeps the layout's own text and tracks nothing.
     */
    public static final int PUSH_WORD_TYPE= 1;//推送文案提醒
    public static final int TYPE_OTHER = 2;
    public static final int GRAVIDITY_TYPE = 3;

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile RemindOpenNotifyController instance;
    /**
     * Minimum whole days between two prompts, compared against DateUtils2.daysBetweenCalendars.
     */
    private final int minIntervalDays = 5;
    public static RemindOpenNotifyController getInstance() {
        if(instance == null) {
            synchronized (RemindOpenNotifyController.class){
                if(instance == null) {
                    instance = new RemindOpenNotifyController();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private RemindOpenNotifyController() {
    }

    public void saveRemindTime(Calendar calendar){
        // Stores only epoch milliseconds; getRemindTime rebuilds a Calendar from them.
        PregnancyToolsPrefs.getInstance().setLastRemindOpenNotifyTime(calendar.getTimeInMillis());
    }

    public Calendar getRemindTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(PregnancyToolsPrefs.getInstance().getLastRemindOpenNotifyTime());
        return calendar;
    }

    public boolean shouldRemind(){
        //如果通知已经打开，则不再提醒
        if (NotificationPermissionUtil.isNotificationEnabled(PregnancyToolApp.getContext())) {
            return false;
        }

        //已经提醒过了
        Calendar lastRemindTime = getRemindTime();
        Calendar now = Calendar.getInstance();
        // Example: a prompt stored 4 days ago gives 4 < 5 and blocks; from day 5 the check passes.
        if(DateUtils2.daysBetweenCalendars(lastRemindTime, now) < minIntervalDays){
            return false;
        }
        return true;
    }

    public void showRemindDialog(final Context context, final int pushType){
        // Returns before anything is shown or saved, so a skipped prompt does not restart the
        // interval.
        if(!shouldRemind() || context == null){
            return;
        }
        final BaseDialog myDialog1 = new BaseDialog(context);
        // A default ColorDrawable replaces the window background, and touches outside the dialog
        // do not close it.
        myDialog1.getWindow().setBackgroundDrawable(new ColorDrawable());
        myDialog1.setCanceledOnTouchOutside(false);
        myDialog1.setContentView(R.layout.dialog_remind_open_notification);
        ImageView ivClose = (ImageView) myDialog1.layoutView.findViewById(R.id.iv_close);
        Button btnOpen = (Button) myDialog1.layoutView.findViewById(R.id.btn_open);
        ImageView ivHand = (ImageView) myDialog1.layoutView.findViewById(R.id.iv_hand);
        TextView tvContent = (TextView) myDialog1.layoutView.findViewById(R.id.tv_content);

        String text = null;
        // Only the two known types read text from ConfigStore; an empty or missing value leaves
        // the layout's default text.
        if (pushType == GRAVIDITY_TYPE){
           text =  ConfigStore.getValue("gravidity_check_push_window",context);
        }else if(pushType == PUSH_WORD_TYPE){
           text =  ConfigStore.getValue("push_window_word",context);
        }

        if (!TextUtils.isEmpty(text)){
            tvContent.setText(text);
        }
        btnOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("","");
                if (pushType == GRAVIDITY_TYPE){
                    EventTracker.trackEventMap(PregnancyToolApp.getContext(),"",hashMap);
                }else if(pushType == PUSH_WORD_TYPE){
                    EventTracker.trackEventMap(PregnancyToolApp.getContext(),"",hashMap);
                }
                // Opens the system notification settings for this app, then closes the dialog.
                NotificationPermissionUtil.openNotificationSettings(context,context.getApplicationInfo().name);
                myDialog1.dismiss();
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("","");
                if (pushType == GRAVIDITY_TYPE){
                    EventTracker.trackEventMap(PregnancyToolApp.getContext(),"",hashMap);
                }else if(pushType == PUSH_WORD_TYPE){
                    EventTracker.trackEventMap(PregnancyToolApp.getContext(),"",hashMap);
                }
                myDialog1.dismiss();
            }
        });

        // Moves the hand image down 23 dp and back over 1900 ms, repeated Integer.MAX_VALUE times
        // while the dialog is showing.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(ivHand,
                PropertyValuesHolder.ofFloat("translationY", 0, DensityUtil.dp2px(context, 23), 0));
        objectAnimator1.setDuration(1900);
        objectAnimator1.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator1.setInterpolator(new DecelerateInterpolator());

        // The dialog is shown before the animation starts.
        myDialog1.show();
        objectAnimator1.start();

        //记录埋点事件
        if (pushType == GRAVIDITY_TYPE){
            EventTracker.trackEvent(PregnancyToolApp.getContext(),"");
        }else if(pushType == PUSH_WORD_TYPE){
            EventTracker.trackEvent(PregnancyToolApp.getContext(),"");
        }

        // Saved only after the dialog is displayed, so shouldRemind blocks the next prompt for
        // minIntervalDays from now.
        saveRemindTime(Calendar.getInstance());
    }

}
