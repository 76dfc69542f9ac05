/*
 * Single-method callback interface; implementers receive onRelease with no arguments.
 */
package com.oblatia.framework.share.controller;

public interface ShareReleaseListener {
    void onRelease();
}
