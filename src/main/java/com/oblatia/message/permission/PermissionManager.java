/*
 * Decides when to show the notification-permission dialog. There are three schemes: a start-count
 * scheme, a periodic image-text scheme and an event-triggered scheme, plus an unconditional
 * secondary prompt. Each returns whether a dialog was shown. All four scheme methods first check
 * CommonConfig's enable flag and that notifications are still off. They then compare the current
 * time with timestamps kept through PermissionPrefUtil, updating those timestamps when a dialog
 * shows. Each scheme overwrites the dialogType field, and showDialog passes it to the dialog as
 * the source id, while a separate type argument chooses the dialog layout.
 */
package com.oblatia.message.permission;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.summer.CalendarRouterMainMsg;
import com.oblatia.notifications_permission.NotificationPermissionUtil;

import java.util.Calendar;

public class PermissionManager {
    /**
     * Layout type codes 0 to 3. getDialogType maps the identify model onto them.
     */
    private static final int TYPE_ONE        = 0;
    private static final int TYPE_TWO        = 1;
    private static final int TYPE_THREE      = 2;
    private static final int TYPE_FOUR       = 3;

    /**
     * showDialog passes this to PermissionDialog.setType as the source id, so each scheme sets it
     * before showing.
     */
    private int     dialogType  = TYPE_ONE;
    /**
     * Held in memory only, so tryShowDialog shows at most once per process whatever the stored
     * times say.
     */
    private boolean dialogShown = false;

    private PermissionManager() {
    }

    private static class SingletonHolder {
        static PermissionManager INSTANCE = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 提示框逻辑,方案一
     *
     * @param activity return 是否弹框
     */
    public boolean tryShowDialog(Activity activity) {
        if (!CommonConfig.isPermissionDialogEnabled()) {
            return false;
        }
        // Set before any early return, so this scheme always leaves source id 2 behind.
        dialogType = TYPE_THREE;
        if (NotificationPermissionUtil.isNotificationEnabled(getContext())) {//已经开启时
            return false;
        }
        if (dialogShown) {//已经弹框
            return false;
        }
        long showTime = PermissionPrefUtil.getHomeShowTime(getContext());
        if (isSameDay(Calendar.getInstance().getTimeInMillis(), showTime)) {//如果曾经弹框
            return false;
        }
        int appStartCount = PermissionPrefUtil.getAppStartTimes(getContext());
        int times = PermissionPrefUtil.getHomeTimes(getContext());
        // Shows on the second start, then on every times-th start after it. With times 3 it shows
        // at counts 2, 5 and 8. A times of 0 or less allows only count 2.
        if (appStartCount == 2 || (times > 0 && appStartCount > 2 && (appStartCount - 2) % times == 0)) {//第二次起 && 符合频率
            // Stamped before showing, so a later call on the same day fails the isSameDay check
            // above.
            PermissionPrefUtil.setHomeShowTime(getContext(),
                    Calendar.getInstance().getTimeInMillis());
            showDialog(activity, getDialogType(false));
            dialogShown = true;
            return true;
        }
        return false;
    }

    /**
     * 提示框逻辑,方案二(图文版),周期性提示
     *
     * @param activity return 是否弹框
     */
    public boolean tryShowImageTextDialog(Activity activity, int type, boolean isWeather) {
        if (!CommonConfig.isPermissionDialogEnabled()) {
            return false;
        }
        this.dialogType = type;
        // Seeds the stored time on the first call, even when notifications are already on. The
        // local copy keeps the old 0 for the first-time check below.
        long imageTextTime = PermissionPrefUtil.getImageTextTime(getContext());
        if (imageTextTime <= 0) {
            PermissionPrefUtil.setImageTextTime(getContext(), Calendar.getInstance()
                    .getTimeInMillis());
        }
        if (NotificationPermissionUtil.isNotificationEnabled(getContext())) {//已经开启时
            return false;
        }
        int t = getDialogType(isWeather);
        long homeTime = PermissionPrefUtil.getHomeShowTime(getContext());
        // First-time path: taken only when neither the image-text time nor the home time was
        // stored.
        if (imageTextTime == 0 && homeTime == 0) {//未弹框过
            PermissionPrefUtil.setImageTextTime(getContext(), Calendar.getInstance()
                    .getTimeInMillis());
            showDialog(activity, t);
            return true;
        } else {//曾经弹框过
            // Re-read because the seeding above may have just written the current time.
            long showTime = PermissionPrefUtil.getImageTextTime(getContext());
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Shows when at least imageTextDay calendar days have passed since the last image-text
            // stamp, and that stamp is not on the same day as the last home dialog. Example: with
            // imageTextDay 7 and a stamp on day 10, day 17 gives 7 and shows, while day 16 gives 6
            // and returns false. With the default of 0, the day test always passes.
            if (daysBetween(currentTime, showTime) >= PermissionPrefUtil.getImageTextDay(getContext())
                    && !isSameDay(showTime, homeTime)) {
                PermissionPrefUtil.setImageTextTime(getContext(), Calendar.getInstance()
                        .getTimeInMillis());
                showDialog(activity, t);
                return true;
            }
        }
        return false;
    }

    /**
     * 提示框逻辑,方案三,事件触发
     *
     * @param activity return 是否弹框
     */
    public boolean tryShowOtherDialog(Activity activity, int type) {
        if (!CommonConfig.isPermissionDialogEnabled()) {
            return false;
        }
        // Maps event types to source ids: 4 to 7, 5 to 6, 6 to 5, and anything else to 0.
        // showDialog still gets the raw type as the layout, so type 4 shows text body 4.
        if (type == 4) {
            dialogType = 7;
        } else if (type == 5) {
            dialogType = 6;
        } else if (type == 6) {
            dialogType = 5;
        } else {
            dialogType = TYPE_ONE;
        }
        if (NotificationPermissionUtil.isNotificationEnabled(getContext())) {//已经开启时
            return false;
        }
        // Allows one event-triggered dialog per calendar day, using a stamp separate from the home
        // and image-text stamps.
        long otherShow = PermissionPrefUtil.getOtherShowTime(getContext());
        if (isSameDay(Calendar.getInstance().getTimeInMillis(), otherShow)) {//如果曾经弹框
            return false;
        }
        PermissionPrefUtil.setOtherShowTime(getContext(), Calendar.getInstance().getTimeInMillis());
        showDialog(activity, type);
        return true;
    }

    /**
     * 打开通知开关,如果没有配置同时没有开启才会弹窗
     */
    public boolean showSecondaryDialog(Activity activity) {
        if (!CommonConfig.isPermissionDialogEnabled()) {
            return false;
        }
        // Source id 5 with layout type 6, the third text message. No stored time is read or
        // written, so this shows on every call while notifications are off.
        dialogType = 5;
        //已经开启,不执行
        if (NotificationPermissionUtil.isNotificationEnabled(getContext())) {
            return false;
        }
        showDialog(activity, 6);
        return true;
    }

    /**
     * app启动触发
     */
    public void recordAppStart() {
        // Called once per launch. tryShowDialog compares this count with 2 and with the home
        // frequency.
        PermissionPrefUtil.incrementAppStartTimes(getContext());
    }

    /**
     * 归零
     */
    public void resetCounters() {
        // Setting the start count to 1 means the next recordAppStart makes it 2, so tryShowDialog
        // becomes eligible again. Clearing the home time also removes the same-day limit in the
        // image-text check, because isSameDay returns false for 0. dialogShown is not reset.
        PermissionPrefUtil.setHomeShowTime(getContext(), 0);
        PermissionPrefUtil.setAppStartTimes(getContext(), 1);
    }

    public void setHomeTimes(int times) {
        PermissionPrefUtil.setHomeTimes(getContext(), times);
    }

    public void setImageTextDay(int times) {
        PermissionPrefUtil.setImageTextDay(getContext(), times);
    }

    /**
     * Passes type as the layout and the current dialogType as the source id. It does not check
     * notification state, so callers must do that.
     */
    public void showDialog(Activity activity, int type) {
        if (!CommonConfig.isPermissionDialogEnabled()) {
            return;
        }
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setType(type, dialogType);
        dialog.show();
    }

    /**
     * Works on a clone, so the caller's calendar is not changed. Truncates to local midnight in
     * the default time zone.
     */
    private Calendar startOfDay(Calendar inputCal) {
        Calendar cal = (Calendar) inputCal.clone();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Counts calendar-day boundaries, not 24-hour spans: 23:00 on one day to 01:00 two days later
     * gives 2. The result is positive when date1 is later.
     */
    private int daysBetween(long date1, long date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(date2);
        long milliseconds = startOfDay(cal1).getTimeInMillis() - startOfDay(cal2).getTimeInMillis();
        return millisToDays(milliseconds);
    }

    private int millisToDays(long milliseconds) {
        // 86400000 ms is one day. Rounding absorbs a DST day of 23 or 25 hours.
        return (int) Math.round(milliseconds / 86400000.0);
    }

    private boolean isSameDay(long previousTime, long currentTime) {
        // Any non-positive time, such as the 0 default for a stamp never stored, counts as not the
        // same day, so a missing stamp never blocks a dialog.
        if (previousTime <= 0 || currentTime <= 0) {
            return false;
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(previousTime);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(currentTime);
        long first = startOfDay(cal1).getTimeInMillis();
        long second = startOfDay(cal2).getTimeInMillis();
        return first == second;
    }

    /**
     * Weather always gives 7. Otherwise identify models 0, 1, 2 and 3 map to types 0, 2, 1 and 3,
     * and any other value falls back to 0.
     */
    private int getDialogType(boolean isWeather) {
        if (isWeather) {
            return 7;
        }
        int mType = 0;
        int identifyModel = ProtocolInterpreter.getDefault().create(CalendarRouterMainMsg.class).getIdentifyModelValue();
        switch (identifyModel) {
            case 0:
                mType = TYPE_ONE;
                break;
            case 1:
                mType = TYPE_THREE;
                break;
            case 2:
                mType = TYPE_TWO;
                break;
            case 3:
                mType = TYPE_FOUR;
                break;
        }
        return mType;
    }

    private Context getContext() {
        return AppContext.getContext();
    }
}
