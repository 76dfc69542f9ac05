package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.view.View;

import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The photo tab's thumbnail of the last photo (the preview of those taken); its tap runs through the
 * click aspect (PhotoFragment8ClickInvoker).
 */
class PhotoFragment$8 implements View.OnClickListener {
    final PhotoFragment fragment;

    PhotoFragment$8(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        WovenClick.run(this, v, PhotoFragment8ClickInvoker::new);
    }

    static final void onClickBody(PhotoFragment$8 listener, View v, JoinPoint joinPoint) {
        StatisticsUtil.recordEvent(listener.fragment.getActivity(), "pz_yl");
        listener.fragment.openSimplePreview();
    }
}
