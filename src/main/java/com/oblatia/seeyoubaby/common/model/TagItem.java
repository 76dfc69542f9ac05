package com.oblatia.seeyoubaby.common.model;

/**
 * 标签项
 * 
 *
 */
public class TagItem {
}
