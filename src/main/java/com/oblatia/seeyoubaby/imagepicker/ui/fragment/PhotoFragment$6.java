package com.oblatia.seeyoubaby.imagepicker.ui.fragment;

import android.view.View;

import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;

/**
 * The photo tab's close button; its tap runs through the click aspect (PhotoFragment6ClickInvoker).
 */
class PhotoFragment$6 implements View.OnClickListener {
    final PhotoFragment fragment;

    PhotoFragment$6(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        WovenClick.run(this, v, PhotoFragment6ClickInvoker::new);
    }

    static final void onClickBody(PhotoFragment$6 listener, View v, JoinPoint joinPoint) {
        PhotoFragment fragment = listener.fragment;
        HashMap<String, String> map = new HashMap<>();
        map.put("source", "拍照");
        StatisticsUtil.recordEvent(fragment.getActivity(), "xcxz_gb", map);
        // Asks for confirmation only when at least one photo has been taken, because
        // leaving drops the unsaved photos. Confirming the dialog finishes the activity.
        if (fragment.items.size() > 0) {
            fragment.exitDialog.show();
            return;
        }
        fragment.getActivity().finish();
    }
}
