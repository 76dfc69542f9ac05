/*
 * Contract a home page host implements to expose its fragment, activity, source type, item count
 * and mode, and to accept a Callback2 for page changes and show/hide.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.host;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public interface HomeHost {
    interface Callback2 {
        void onPageChanged(int lastPage, int newPage);
        boolean isEnabled();
        void onShow();
        void onHide();
    }

    void setCallback(Callback2 callback);
    Fragment getFragment();
    int getSourceType();
    int getItemCount();
    int getMode();
    FragmentActivity getActivity();
}
