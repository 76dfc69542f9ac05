/*
 * Click handler that closes the given share activity whenever its view is clicked, which runs that
 * activity's own finish() logic.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

class ParentClickListener implements View.OnClickListener {

    final TranscultShareActivity activity;

    ParentClickListener(TranscultShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
