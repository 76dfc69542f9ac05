package com.oblatia.seeyoubaby.common.model;

/**
 * @description 选择图片时的item
 *
 */
public class ImageItem {
}
