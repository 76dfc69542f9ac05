/*
 * Hooks for image pages: loadContent fetches the media, and the others mark show, hide and
 * release.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

public interface ImagePageActions {

    /**
     * 加载图片视频等
     */
    void loadContent();

    void onPageShown();

    void onPageHidden();

    void onPageRelease();
}
