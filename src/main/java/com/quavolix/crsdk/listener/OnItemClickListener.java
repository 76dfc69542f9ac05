package com.quavolix.crsdk.listener;

/**
 * Told when the ad at a position of a banner or gallery is tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
