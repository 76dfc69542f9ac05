package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.view.View;

import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The photo tab's next step (the photos taken, by day); its tap runs through the click aspect
 * (PhotoFragment7ClickInvoker).
 */
class PhotoFragment$7 implements View.OnClickListener {
    final PhotoFragment fragment;

    PhotoFragment$7(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        WovenClick.run(this, v, PhotoFragment7ClickInvoker::new);
    }

    static final void onClickBody(PhotoFragment$7 listener, View v, JoinPoint joinPoint) {
        StatisticsUtil.recordEvent(listener.fragment.getActivity(), "pz_xyb");
        listener.fragment.openPictureSelect();
    }
}
