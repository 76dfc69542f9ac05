/*
 * Posted by AdCloseHelper.handleClick after a delay. It reads the helper's callback when it runs,
 * not when posted, and calls onOccurFrequently if one is set.
 */
package com.oblatia.framework.ui.views;

class OccurFrequentlyRunnable implements Runnable{
    final AdCloseHelper adCloseHelper;
    OccurFrequentlyRunnable(AdCloseHelper helper) {
        adCloseHelper = helper;
    }

    @Override
    public void run() {
        if(adCloseHelper.callback != null) {
            adCloseHelper.callback.onOccurFrequently();
        }
    }
}
