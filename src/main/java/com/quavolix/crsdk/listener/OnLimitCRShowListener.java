package com.quavolix.crsdk.listener;

/**
 * Handed with the community home's list-ad switch; nothing calls it back yet.
 */
public interface OnLimitCRShowListener {
}
