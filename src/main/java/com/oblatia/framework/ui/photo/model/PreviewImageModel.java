package com.oblatia.framework.ui.photo.model;

import java.io.Serializable;

/**
 * One image of the image preview: its address, and whether that is a file on this device.
 */
public class PreviewImageModel implements Serializable {
    public String url;
    public boolean isLocal;
}
