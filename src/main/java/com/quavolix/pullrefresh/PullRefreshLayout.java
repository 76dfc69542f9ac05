/*
 * Abstract refresh header that keeps the time of the last completed refresh in SharedPreferences
 * and turns header movement into label callbacks. onRefreshComplete stores the current time under
 * lastUpdateKey, then calls onRefreshEnd. getLastUpdateText reads the time back as a relative
 * phrase. onPositionChange watches the header cross the frame's refresh offset and calls
 * onPullToRefresh or onReleaseToRefresh, which subclasses implement along with onRefreshEnd.
 */
package com.quavolix.pullrefresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.quavolix.pullrefresh.lib.RefreshUIHandler;
import com.quavolix.pullrefresh.lib.indicator.RefreshIndicator;

public abstract class PullRefreshLayout extends RelativeLayout implements RefreshUIHandler {

    private static final String PREFS_NAME = "pullrefresh_time_key";
    private String lastUpdateKey;    // 保存刷新时间所用的key
    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = 21)
    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle1, int defStyle2){
        super(context, attrs, defStyle1, defStyle2);
    }

    public void setTimeKey(String key) {
        // Empty or null keys are ignored and the previous key is kept.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        lastUpdateKey = key;
    }

    public void setTimeKeyByClass(Object object) {
        setTimeKey(object.getClass().getName());
    }

    /**
     * 保存上次刷新时间
     */
    private void saveRefreshTime() {
        // commit() writes synchronously, so the time is stored before onRefreshEnd runs.
        getPrefs().edit().putLong(lastUpdateKey, System.currentTimeMillis()).commit();
    }

    /**
     * 获取上次下拉刷新的时间
     */
    public String getLastUpdateText() {
        String text = "刚刚";
        try {
            if (getContext() == null) {
                return text;
            }
            // A key with no stored time reads as 0, which gets the first-refresh text.
            long lastPTRTime = getPrefs().getLong(lastUpdateKey, 0);

            if (lastPTRTime == 0) {
                return "第一次";
            }
            // Each bucket uses integer division: 2.5 hours elapsed gives 2 with the hours text,
            // and one minute or less falls through to the default text.
            final long time = System.currentTimeMillis() - lastPTRTime;
            if (time > TimeConstants.ONE_DAY * 30) {
                return "很久之前";
            } else if (time > TimeConstants.ONE_DAY) {
                return time / TimeConstants.ONE_DAY + "天前";
            } else if (time > TimeConstants.ONE_HOUR) {
                return time / TimeConstants.ONE_HOUR + "小时前";
            } else if (time > TimeConstants.ONE_MINUTE) {
                return time / TimeConstants.ONE_MINUTE + "分钟前";
            }
        } catch (Exception e) {
            // Any failure here falls back to the default text instead of reaching the caller.
            e.printStackTrace();
            //这里不能抛出异常
            //如果出了异常，使用默认值。
        }

        return text;
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    @Override
    public void onRefreshComplete(PtrFrameLayout frame) {
        // Without a key no time is saved, but onRefreshEnd still runs.
        if (!TextUtils.isEmpty(lastUpdateKey)) {
            saveRefreshTime();       //保存刷新数据
        }
        onRefreshEnd(frame);
    }

    @Override
    public void onPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshIndicator indicator) {
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = indicator.getCurrentPos();
        int lastPos = indicator.getLastPos();

        // Crossing back below the offset: with offset 100, last 105 and current 95 this calls
        // onPullToRefresh. A current position exactly on the offset matches neither branch.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                onPullToRefresh();
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                onReleaseToRefresh();
            }
        }
    }

    protected abstract void onPullToRefresh();

    protected abstract void onReleaseToRefresh();

    protected abstract void onRefreshEnd(PtrFrameLayout frame);

    /**
     * Durations in milliseconds, the same unit as System.currentTimeMillis().
     */
    public interface TimeConstants {
        long ONE_SECOND = 1000;
        long ONE_MINUTE = 60 * ONE_SECOND;
        long ONE_HOUR = 60 * ONE_MINUTE;
        long ONE_DAY = 24 * ONE_HOUR;
    }
}
