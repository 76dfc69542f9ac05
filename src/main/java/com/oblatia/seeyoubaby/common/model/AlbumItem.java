package com.oblatia.seeyoubaby.common.model;

/**
 * 相册项
 *
 */
public class AlbumItem {
}
