/*
 * Declares callbacks a scroll gesture source reports: view attachment, reset, fling velocity,
 * release, offset and raw touches.
 */
package com.quavolix.news.view;

import android.view.MotionEvent;
import android.view.View;

public interface ScrollGestureListener {
    void onAttachView(View view);

    void onReset();

    void onFling(float velocityY);

    void onRelease();

    void onScrollOffset(float offsetPix);

    void onTouch(MotionEvent e);

}
