package com.quavolix.crsdk.model;

/**
 * The stages of an animated ad: the big icon it opens with, the loop it then plays, and the small
 * icon it ends as. UNKNOWN is a frame outside every stage.
 */
public enum AnimState {
    UNKNOWN, BIG_ICON, LOOP, SMALL_ICON
}
