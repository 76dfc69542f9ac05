package com.oblatia.pregnancy.ybbtools.ui;

/** Told when the vote footer's link is tapped (before the link opens). */
public interface VoteCallback {
    void onClick();
}
