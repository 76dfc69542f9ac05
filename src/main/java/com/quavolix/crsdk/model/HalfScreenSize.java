package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The picture size of a half-screen ad card, in the server's pixels.
 */
public class HalfScreenSize implements Serializable {
    public int w;
    public int h;
}
