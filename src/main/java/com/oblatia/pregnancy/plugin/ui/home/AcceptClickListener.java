/*
 * Handles the accept button in a lucky bag's detail popup. It first records a tracking event. A
 * user who is not logged in is sent to login with a toast. For a logged-in user it asks the home
 * controller to collect the bag by its description id when the network is up. The controller and
 * the bag are both reached through the LuckyBagClickListener that opened the popup.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;
import android.widget.PopupWindow;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.EventTracker.UmEventBuilder;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.home.LuckBagsWindow.LuckyBagClickListener;
import com.oblatia.sdk.core.NetworkUtils;

class AcceptClickListener implements View.OnClickListener {

    final LuckyBagClickListener listener;

    final PopupWindow window;

    AcceptClickListener(LuckyBagClickListener listener, PopupWindow window) {
        this.listener = listener;
        this.window = window;
    }

    @Override
    public void onClick(View arg0) {
        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new UmEventBuilder("").addAttribute("from", ""));
        if (!listener.getOuter().controller.isLogined()) {
            EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
            listener.getOuter().controller.getToSeeyouStub().jumpToLogin(PregnancyHomeApp.getContext(), false);
            ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.login_if_youwant_something);
            window.dismiss();
            return;
        } else {
            // 已经登录的情况，窗口消失，开始领取
            window.dismiss();
            // The popup is already dismissed here, so with no network the user only sees the toast
            // and the bag stays uncollected.
            if (!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
                ToastUtils.showToastById(PregnancyHomeApp.getContext(), R.string.network_broken);

                return;
            } else {
                listener.getOuter().controller.collectLuckyBag(listener.bag.luckBagDescModel.id);
            }
        }
    }

}
