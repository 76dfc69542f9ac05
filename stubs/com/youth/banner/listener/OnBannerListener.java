/*
 * Stand-in for the Banner library 1.x (com.youth.banner), which no registry here serves (only 2.x, without this
 * API): told of a tap on a page of a Banner, with the page's position among the images.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
