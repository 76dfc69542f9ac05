package com.oblatia.ecobase.widget.swipetoloadlayout;

/** Told when the header's top tips have shown and the header is back. */
public interface OnRefreshTipFinishListener {
    void onFinish();
}
