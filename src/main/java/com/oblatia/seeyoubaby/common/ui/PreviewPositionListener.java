/*
 * Single-method callback that receives a changed preview position as an int.
 */
package com.oblatia.seeyoubaby.common.ui;

public interface PreviewPositionListener {

    void onPreviewPositionChanged(int position);
}
