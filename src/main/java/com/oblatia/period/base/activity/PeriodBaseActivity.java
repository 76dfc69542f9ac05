package com.oblatia.period.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.quavolix.crsdk.wallet.library.core.ActivityWallet;

/**
 * Base of the period library's screens and the message screens: the framework's title bar on
 * top, and below it the layout that the subclass names in getLayoutId; over the content, a
 * floating message box with the unread count (shown by the pages it hosts).
 */
public class PeriodBaseActivity extends VelmefenActivity<ActivityWallet> {
    private RelativeLayout mMsgBoxRelativeLayout;
    private TextView msgCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * The screen's layout; 0 when the subclass sets its content itself.
     */
    protected int getLayoutId() {
        return 0;
    }

    /** Shows the message box with the unread count while there are unread messages, else hides it. */
    public void showMessageBox(int unreadCount) {
        RelativeLayout box = getmMsgBoxRelativeLayout();
        msgCountView.setText(String.valueOf(unreadCount));
        box.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    /** The message box over the content, hidden until showMessageBox has a count. */
    public RelativeLayout getmMsgBoxRelativeLayout() {
        if (mMsgBoxRelativeLayout == null) {
            mMsgBoxRelativeLayout = new RelativeLayout(this);
            mMsgBoxRelativeLayout.setVisibility(View.GONE);
            mMsgBoxRelativeLayout.setBackgroundColor(Color.rgb(255, 80, 115));
            msgCountView = new TextView(this);
            msgCountView.setTextColor(Color.WHITE);
            msgCountView.setPadding(24, 12, 24, 12);
            mMsgBoxRelativeLayout.addView(msgCountView);
            addContentView(mMsgBoxRelativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        return mMsgBoxRelativeLayout;
    }
}
