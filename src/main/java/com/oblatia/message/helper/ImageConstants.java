/*
 * Holds a single constant, a fixed default image URL.
 */
package com.oblatia.message.helper;

/**
 * 默认图片
 */
public class ImageConstants {

    public static final String DEFAULT_IMAGE_URL = "http://static.example/original//data/5836b91332e85_114_114.png";
}
