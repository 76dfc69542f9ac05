/*
 * Runnable, posted after a head-row click, that puts the holder's follow-baby view back to its
 * default display.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

class BabyRelativesMessageAdapter$1$1
        implements Runnable {
    final BabyRelativesMessageAdapter$1 clickListener;

    BabyRelativesMessageAdapter$1$1(BabyRelativesMessageAdapter$1 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.holder.followBabyView.showDefaultView();
    }
}
