package com.oblatia.pregnancy.data;

/**
 * The media a music or story panel shows while the plugin's player plays it.
 */
public class MediaPlayDO {
}
