package com.oblatia.seeyoubaby.message.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * Base of the baby message screens: the period library's screen (the framework's title bar over
 * the layout named by getLayoutId) with the title bar's title and right icon at hand.
 */
public class BaseBabyMessageActivity extends PeriodBaseActivity {

    protected TextView titleTextView;
    protected ImageView rightIcon;

    /**
     * Shows the title; the right icon is the bar's own unless a drawable is given, and stays hidden
     * until the screen shows it.
     */
    protected void useBabyTitleView(String title, int rightIconRes) {
        titleBarCommon.setTitle(title);
        titleTextView = titleBarCommon.getTitleView();
        rightIcon = titleBarCommon.getRightImageView();
        if (rightIconRes != 0) {
            rightIcon.setImageResource(rightIconRes);
        }
        rightIcon.setVisibility(View.GONE);
    }
}
