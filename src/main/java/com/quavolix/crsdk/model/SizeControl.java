package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The largest picture size a big-picture ad card may show, in the server's pixels.
 */
public class SizeControl implements Serializable {
    public int w;
    public int h;
}
