/*
 * Runs a background looper thread that, every 52 ms, captures the main thread's stack trace and
 * keeps the newest 20 samples with their timestamps in two parallel deques. The sampling runnable
 * reposts itself through the volatile handler. That handler exists only once onLooperPrepared has
 * run, so isReady is false and flush does nothing before then. flush reads the DropFramesBean line
 * on the caller's thread and posts the report onto this thread, where writeReport writes the
 * buffered samples to a new file in dir and then calls the callback. quit clears the handler
 * first, which stops both the rescheduling and any further flushes.
 */
package com.oblatia.monitor.services.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.oblatia.monitor.bean.DropFramesBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Samples the main thread's stack every {@link #SAMPLE_INTERVAL_MS} ms and keeps the last few
 * samples. On {@link #flush()} (a frame was dropped) it writes a report with the dropped frame and
 * the samples taken before it into the log directory, then tells the callback.
 */
public class LogThread extends HandlerThread {
    /**
     * With 20 samples 52 ms apart, a report covers about the last 20 × 52 = 1040 ms before the
     * drop.
     */
    static final long SAMPLE_INTERVAL_MS = 52;
    static final int MAX_SAMPLES = 20;

    public interface Callback {
        void onReport(String reportName);

        void log(String tag, String msg);
    }

    private final File dir;
    private final Callback callback;
    private final ArrayDeque<Long> times = new ArrayDeque<>();
    private final ArrayDeque<String> stacks = new ArrayDeque<>();
    /**
     * Volatile because onLooperPrepared writes it on this thread, while flush, isReady and quit
     * read it from other threads.
     */
    private volatile Handler handler;

    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            addSample(System.currentTimeMillis(), stackOf(Looper.getMainLooper().getThread()));
            // Reading the field once keeps the null check and postDelayed on the same object even
            // if quit clears the field in between; once it is null, sampling stops.
            Handler h = handler;
            if (h != null) {
                h.postDelayed(this, SAMPLE_INTERVAL_MS);
            }
        }
    };

    public LogThread(File dir, Callback callback) {
        super("frame-monitor-log");
        this.dir = dir;
        this.callback = callback;
    }

    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper());
        handler.post(sample);
    }

    public boolean isReady() {
        return handler != null;
    }

    /** Writes a report for the frame now in {@link DropFramesBean}. */
    public void flush() {
        Handler h = handler;
        if (h == null) {
            return;
        }
        // Read here, on the calling thread, so the report carries the frame as it was at the drop
        // rather than when the posted task runs.
        final String line = DropFramesBean.getInstance().toLine();
        h.post(new Runnable() {
            @Override
            public void run() {
                writeReport(line);
            }
        });
    }

    @Override
    public boolean quit() {
        Handler h = handler;
        handler = null;
        if (h != null) {
            // A null token removes every pending sample and report task, so nothing is written
            // after quit.
            h.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }

    /**
     * Both deques always hold the same number of entries, so writeReport can pair t.next() with
     * each stack; for example, the 21st sample evicts the oldest pair from both.
     */
    synchronized void addSample(long time, String stack) {
        times.addLast(time);
        stacks.addLast(stack);
        while (stacks.size() > MAX_SAMPLES) {
            times.removeFirst();
            stacks.removeFirst();
        }
    }

    synchronized String writeReport(String dropFramesLine) {
        String name = "jank_" + System.currentTimeMillis() + ".log";
        StringBuilder text = new StringBuilder();
        text.append("--------Base Message--------\n").append(dropFramesLine).append('\n');
        text.append("--------MainThread Stack Before JANK--------\n");
        // Stays empty when no sample exists yet, and that empty text is what goes to callback.log.
        String last = "";
        Iterator<Long> t = times.iterator();
        for (String stack : stacks) {
            text.append("#timestart\n").append(t.next()).append('\n');
            text.append("#stackstart\n").append(stack).append("#stackend\n");
            last = stack;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, name));
            writer.write(text.toString());
        } catch (IOException e) {
            e.printStackTrace();
            // When the write fails, null is returned and neither callback is called.
            return null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The newest sample, taken closest to the dropped frame.
        callback.log("FrameMonitor", last);
        callback.onReport(name);
        return name;
    }

    private static String stackOf(Thread thread) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : thread.getStackTrace()) {
            sb.append(e.toString()).append('\n');
        }
        return sb.toString();
    }
}
