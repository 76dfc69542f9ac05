/*
 * Posted by AdCloseHelper.handleClick after a delay. When it runs, it calls onNoLike on the
 * helper's current callback, if one is set.
 */
package com.oblatia.framework.ui.views;

class NoLikeRunnable implements Runnable{
    final AdCloseHelper adCloseHelper;
    NoLikeRunnable(AdCloseHelper closeHelper) {
        adCloseHelper = closeHelper;
    }

    @Override
    public void run() {
        if(adCloseHelper.callback != null) {
            adCloseHelper.callback.onNoLike();
        }
    }
}
