package com.oblatia.ecobase.widget.swipetoloadlayout;

/** Told when the header's top tips start showing (true) and when they are over (false). */
public interface OnRunningListener {
    void onRunningChanged(boolean isRunning);
}
