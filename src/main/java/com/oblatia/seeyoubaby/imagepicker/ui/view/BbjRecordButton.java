package com.oblatia.seeyoubaby.imagepicker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The video tab's record button (BbjRecordPanelView): a ring that fills with the recorded seconds
 * out of the longest allowed, over a dot that is round when idle or paused and square while
 * recording. It keeps where each part began, so deleting the last part takes its seconds back off.
 */
public class BbjRecordButton extends View {
    public enum Status {IDLE, RECORDING, PAUSE}

    public interface RecordStateListener {
        void onRecordEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final ArrayList<Float> partStarts = new ArrayList<>();
    private Status status = Status.IDLE;
    private RecordStateListener listener;
    private float duration = 10f;
    private float progress;
    private boolean finished;

    public BbjRecordButton(Context context) {
        this(context, null);
    }

    public BbjRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.listener = listener;
    }

    /** True when a click may start or pause recording: not once the longest time is reached. */
    public boolean handleClick() {
        return isEnabled() && !finished;
    }

    public boolean isRecordFinished() {
        return finished;
    }

    public void setStatus(Status status) {
        if (status == Status.RECORDING && this.status != Status.RECORDING) {
            partStarts.add(progress);
        }
        if (status == Status.IDLE) {
            partStarts.clear();
            progress = 0;
            finished = false;
        }
        this.status = status;
        invalidate();
    }

    /** The last part is deleted: its seconds come off the ring. */
    public void cancelRecord() {
        if (!partStarts.isEmpty()) {
            progress = partStarts.remove(partStarts.size() - 1);
        }
        finished = false;
        status = partStarts.isEmpty() ? Status.IDLE : Status.PAUSE;
        invalidate();
    }

    public void setDuration(float seconds) {
        duration = seconds;
        invalidate();
    }

    /** Seconds recorded in all; at the longest time recording ends. */
    public void setProgress(float seconds) {
        progress = Math.min(seconds, duration);
        invalidate();
        if (!finished && progress >= duration) {
            finished = true;
            if (listener != null) {
                listener.onRecordEnd();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        ring.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        canvas.drawOval(ring, paint);
        if (duration > 0 && progress > 0) {
            paint.setColor(0xFFFF5A78);
            canvas.drawArc(ring, -90, 360f * progress / duration, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isEnabled() ? 0xFFFF5A78 : Color.GRAY);
        float c = size / 2;
        if (status == Status.RECORDING) {
            float half = size / 6;
            canvas.drawRect(c - half, c - half, c + half, c + half, paint);
        } else {
            canvas.drawCircle(c, c, size / 2 - stroke * 2, paint);
        }
    }
}
