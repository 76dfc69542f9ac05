/*
 * Forwards a click on a page view to the adapter's switchListener, and does nothing while no
 * listener is set.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final PhotoSwitcherAdapter adapter;

    PhotoClickListener(PhotoSwitcherAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.switchListener != null) {
            adapter.switchListener.onPhotoClicked();
        }
    }
}
