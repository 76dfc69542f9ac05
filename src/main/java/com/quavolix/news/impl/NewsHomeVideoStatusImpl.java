/*
 * Callback contract for reporting video start, pause and stop transitions.
 */
package com.quavolix.news.impl;

public interface NewsHomeVideoStatusImpl {
    void onVideoStart();
    void onVideoPause();
    void onVideoStop();
}
