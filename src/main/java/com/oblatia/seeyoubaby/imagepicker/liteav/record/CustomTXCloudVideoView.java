/*
 * Shows the recording preview and turns gestures into camera control. A tap draws a FocusView and
 * sends the focus point to the recorder, a pinch steps the camera zoom, and a drag after a focus
 * tap sets exposure compensation. FocusGestureListener drives the gesture detector. Zoom and
 * exposure both reach the live Camera by reflection through the recorder held by the RecordState
 * controller. setController must be called before gestures arrive, and setExcludedViews lists
 * overlaid controls whose taps must not trigger focus.
 */
package com.oblatia.seeyoubaby.imagepicker.liteav.record;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.framework.common.CommonConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomTXCloudVideoView extends TXCloudVideoView {
    private static final String TAG = "CustomTXCloudVideoView";

    private FocusView focusView;
    /**
     * Supplies the recorder; onTap dereferences it with no null check, so it must be set before
     * any tap.
     */
    private RecordState controller;
    private List<View> excludedViews;
    /**
     * Field initializers run after the super constructor, so getContext is already valid here.
     */
    private RecordGestureDetector gestureDetector = new RecordGestureDetector(getContext(), new FocusGestureListener());

    public CustomTXCloudVideoView(Context context) {
        this(context, null);
    }

    public CustomTXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 聚焦由手势监听处理
    @Override
    public void onTouchFocus(int x, int y) {
    }

    public void setController(RecordState controller) {
        this.controller = controller;
    }

    public RecordGestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Has no effect until the first tap has created the focus view.
     */
    public void setFocusState(int state) {
        if (focusView != null) {
            focusView.setOrientation(state);
        }
    }

    /**
     * Replaces the whole list; calling with no views empties it.
     */
    public void setExcludedViews(View... clickableViews) {
        if (excludedViews == null) {
            excludedViews = new ArrayList<>();
        }
        excludedViews.clear();
        excludedViews.addAll(Arrays.asList(clickableViews));
    }

    private class FocusGestureListener extends RecordGestureDetector.SimpleListener {
        @Override
        public boolean onScale(RecordGestureDetector detector) {
            // Pinch steps where the span changed by 0.5 pixels or less are ignored; otherwise each
            // event moves zoom one step, in when the factor is above 1 and out otherwise.
            if (Math.abs(detector.getCurrentSpan() - detector.getPreviousSpan()) > 0.5f) {
                if (detector.getScaleFactor() > 1) {
                    adjustZoom(true);
                } else {
                    adjustZoom(false);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(RecordGestureDetector detector, MotionEvent e) {
            return true;
        }

        @Override
        public boolean onTap(MotionEvent e1, MotionEvent e2) {
            // 点在视图外，不聚焦
            if (e2.getX() > getLeft() && e2.getX() < getRight() && e2.getY() > getTop() && e2.getY() < getBottom()) {
                // A tap on any excluded control is left to that control and draws no focus ring.
                if (excludedViews != null && excludedViews.size() > 0) {
                    for (View clickableView : excludedViews) {
                        if (isTouchInsideView(e2, clickableView)) {
                            return false;
                        }
                    }
                }

                float x = e2.getX();
                // x is used as is while y is shifted by the view's top; with top at 100, a tap at
                // y 400 focuses at 300.
                float y = e2.getY() - getTop();

                if (focusView == null) {
                    focusView = new FocusView(getContext(), null);
                    focusView.setVisibility(View.VISIBLE);
                    addView(focusView);
                } else {
                    // Moving the focus view to the last child keeps it drawn above views added
                    // after it.
                    if (indexOfChild(focusView) != getChildCount() - 1) {
                        removeView(focusView);
                        addView(focusView);
                    }
                }

                focusView.beginFocus((int) x, (int) y);
                focusView.showFocus();

                // 调用录制器聚焦
                if (controller.getRecorder() != null) {
                    controller.getRecorder().setFocusPosition(x, y);
                }

                focusView.hideAfterDelay();

                return true;
            }

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // Exposure dragging works only after a tap has created the focus view; the value comes
            // from the drag's start point e1 and current point e2.
            if (focusView != null) {
                int value = focusView.adjustExposure(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                adjustExposure(value);
                return true;
            }
            return false;
        }

        /**
         * Compares the event point with the control's window location; points exactly on an edge
         * count as outside.
         */
        private boolean isTouchInsideView(MotionEvent event, View clickableView) {
            int[] location = new int[2];
            clickableView.getLocationInWindow(location);
            int startX = location[0];
            int startY = location[1];
            int endX = startX + clickableView.getWidth();
            int endY = startY + clickableView.getHeight();

            return event.getX() > startX && event.getX() < endX && event.getY() > startY && event.getY() < endY;
        }
    }

    // 调整倍焦
    public void adjustZoom(boolean adjustBigger) {
        // Reads the recorder's mCameraCapture field, then the Camera inside it from field d or c
        // as CommonConfig.isNewSdk chooses; any failure, such as a missing class or field or a
        // null value, is printed and leaves zoom unchanged.
        try {
            Class<?> ugcRecordClass = Class.forName("com.tencent.ugc.TXUGCRecord");
            Field mCameraCaptureField = ugcRecordClass.getDeclaredField("mCameraCapture");
            mCameraCaptureField.setAccessible(true);

            // 拿到CameraCapture
            Object cameraCaptureClass = mCameraCaptureField.get(controller.getRecorder());

            // 通过设置摄像头来设置倍焦
            Class<?> tencentCameraCaptureClass = Class.forName("com.tencent.liteav.capturer.a");
            Field field;
            if (CommonConfig.isNewSdk()) {
                field = tencentCameraCaptureClass.getDeclaredField("d");
            } else {
                field = tencentCameraCaptureClass.getDeclaredField("c");
            }
            field.setAccessible(true);

            Camera camera = (Camera) field.get(cameraCaptureClass);
            Camera.Parameters cameraParam = camera.getParameters();
            if (cameraParam.isZoomSupported()) {
                int maxZoom = cameraParam.getMaxZoom();
                int currentValue = cameraParam.getZoom();
                int value = currentValue;
                // Zooming in steps up by 1 to the maximum, and zooming out steps down by 2 to 0;
                // with a maximum of 10, zoom 5 becomes 6 or 3, and zoom 1 zoomed out becomes 0.
                if (adjustBigger) {
                    if (currentValue < maxZoom) {
                        value = currentValue + 1;
                    }
                } else if (currentValue > 0) {
                    value = Math.max(currentValue - 2, 0);
                }
                // Changes to Camera.Parameters apply only once written back with setParameters.
                cameraParam.setZoom(value);
                camera.setParameters(cameraParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 调整曝光
    public void adjustExposure(int value) {
        // Reaches the Camera along the same reflective path as adjustZoom; errors are printed and
        // leave exposure unchanged.
        try {
            Class<?> ugcRecordClass = Class.forName("com.tencent.ugc.TXUGCRecord");
            Field mCameraCaptureField = ugcRecordClass.getDeclaredField("mCameraCapture");
            mCameraCaptureField.setAccessible(true);

            // 拿到CameraCapture
            Object cameraCaptureClass = mCameraCaptureField.get(controller.getRecorder());

            // 通过设置摄像头来设置曝光度
            Class<?> tencentCameraCaptureClass = Class.forName("com.tencent.liteav.capturer.a");
            Field field;
            if (CommonConfig.isNewSdk()) {
                field = tencentCameraCaptureClass.getDeclaredField("d");
            } else {
                field = tencentCameraCaptureClass.getDeclaredField("c");
            }
            field.setAccessible(true);

            Camera camera = (Camera) field.get(cameraCaptureClass);
            Camera.Parameters cameraParam = camera.getParameters();

            // The value computed by FocusView.adjustExposure is applied as given.
            cameraParam.setExposureCompensation(value);
            camera.setParameters(cameraParam);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
