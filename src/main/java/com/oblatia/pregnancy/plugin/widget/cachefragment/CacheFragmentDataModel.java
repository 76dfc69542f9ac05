package com.oblatia.pregnancy.plugin.widget.cachefragment;

/**
 * The data a cached pager hands each of its pages.
 */
public class CacheFragmentDataModel {
}
