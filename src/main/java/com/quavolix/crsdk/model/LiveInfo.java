package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * What a live-stream ad shows: the viewer and like counts as text, and the share of the cell
 * its picture takes (0.1 to 0.5).
 */
public class LiveInfo implements Serializable {
    public float rate;
    public String view;
    public String like;
}
