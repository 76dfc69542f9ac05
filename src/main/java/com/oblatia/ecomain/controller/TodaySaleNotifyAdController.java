package com.oblatia.ecomain.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.router.UrlRouter;

import java.util.List;

/**
 * The notices over the shop home: the day's first sale notice as a bar at the bottom of the page's
 * container (above the mall's tab bar), opening its link when tapped. The home's ads and their mask
 * come from the ad SDK, which is not rebuilt: none is ever shown, so OnDisplayAdListener is never told.
 */
public class TodaySaleNotifyAdController {

    public interface OnDisplayAdListener {
        void onDisplayAd(long adId);
    }

    private final Activity activity;
    private FrameLayout container;
    private TextView notifyView;
    private int bottomHeight;
    private boolean notifyHidden;
    private OnDisplayAdListener onDisplayAdListener;

    public TodaySaleNotifyAdController(Activity activity) {
        this.activity = activity;
    }

    public void attachContainer(FrameLayout container) {
        this.container = container;
    }

    public void setOnDisplayAdListener(OnDisplayAdListener listener) {
        this.onDisplayAdListener = listener;
    }

    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    /** Shows the first notice that has a text. */
    public void showNotify(boolean animate, List<TodaySaleNotifyModel> models) {
        if (container == null || models == null) {
            return;
        }
        for (final TodaySaleNotifyModel model : models) {
            if (model == null || TextUtils.isEmpty(model.content)) {
                continue;
            }
            if (notifyView == null) {
                notifyView = new TextView(activity);
                notifyView.setGravity(Gravity.CENTER_VERTICAL);
                notifyView.setBackgroundColor(0xCC333333);
                notifyView.setTextColor(0xFFFFFFFF);
                int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
                notifyView.setPadding(padding, padding, padding, padding);
                container.addView(notifyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            ((FrameLayout.LayoutParams) notifyView.getLayoutParams()).bottomMargin = bottomHeight;
            notifyView.setText(model.content);
            notifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyView.setVisibility(View.GONE);
                    UrlRouter.open(activity, model.redirect_url);
                }
            });
            notifyView.setVisibility(View.VISIBLE);
            notifyHidden = false;
            return;
        }
    }

    /** Shows again the notice that was hidden with the page. */
    public void showIfNeeded() {
        if (notifyView != null && notifyHidden) {
            notifyView.setVisibility(View.VISIBLE);
            notifyHidden = false;
        }
    }

    public void hideNotify() {
        if (notifyView != null && notifyView.getVisibility() == View.VISIBLE) {
            notifyView.setVisibility(View.GONE);
            notifyHidden = true;
        }
    }

    public void hideAd() {
    }

    public void hideMask() {
    }
}
