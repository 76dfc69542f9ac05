/*
 * Holds one shared instance of the monitor's settings: two bit sets (state flags and features) and
 * frame-time thresholds in nanoseconds, loaded from SharedPreferences by init. Every flag or
 * feature change writes both bit sets back, and setThresholds writes both thresholds. Before init,
 * prefs is null, so changes stay in memory only and the thresholds read 0.
 */
package com.oblatia.monitor.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.frame.FrameMonitorContext;
import com.oblatia.monitor.store.BitFlags;

/**
 * The frame monitor's settings, kept across starts: its state flags (MonitorFlags), switched
 * features, and the frame time thresholds in nanoseconds: at or above upper a frame counts as
 * dropped, above lower as slow.
 */
public class MonitorConfig {
    /**
     * One frame at 60 Hz in nanoseconds, 1e9 / 60 rounded.
     */
    static final long FRAME_NANOS = 16666667L;
    /** Drop standard, in frames, when the host gives none. */
    static final int DEFAULT_DROP_FRAMES = 3;
    private static final String PREFS = "frame_monitor";
    private static final String KEY_FLAGS = "flags";
    private static final String KEY_FEATURES = "features";
    private static final String KEY_UPPER = "upper";
    private static final String KEY_LOWER = "lower";
    private static final MonitorConfig INSTANCE = new MonitorConfig();

    private final BitFlags flags = new BitFlags();
    private final BitFlags features = new BitFlags();
    private final Thresholds thresholds = new Thresholds();
    private SharedPreferences prefs;

    public static MonitorConfig getInstance() {
        return INSTANCE;
    }

    /**
     * getThresholds hands out this live object, so readers such as SnackbarContent see
     * setThresholds changes without fetching it again.
     */
    public static class Thresholds {
        public long upper;
        public long lower;
    }

    public void init(Context context, FrameMonitorContext frameMonitorContext) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        flags.clear();
        // Clearing first lets init run again without merging old bits into the stored ones.
        flags.addFlag(prefs.getInt(KEY_FLAGS, 0));
        features.clear();
        features.addFlag(prefs.getInt(KEY_FEATURES, 0));
        // getSampleRate is taken as the drop standard in frames; a null context or a value of 0 or
        // below falls back to 3.
        int dropFrames = frameMonitorContext != null && frameMonitorContext.getSampleRate() > 0
                ? frameMonitorContext.getSampleRate() : DEFAULT_DROP_FRAMES;
        // Stored values win over the defaults; with 3 frames, upper defaults to 3 × 16,666,667 =
        // 50,000,001 ns and lower to one frame.
        thresholds.upper = prefs.getLong(KEY_UPPER, dropFrames * FRAME_NANOS);
        thresholds.lower = prefs.getLong(KEY_LOWER, FRAME_NANOS);
    }

    public Thresholds getThresholds() {
        return thresholds;
    }

    /** Sets the thresholds from milliseconds, as typed in the settings. */
    public void setThresholds(float upperMillis, float lowerMillis) {
        // For example, 48.5 ms becomes 48,500,000 ns; the cast drops any fraction of a nanosecond.
        thresholds.upper = (long) (upperMillis * 1000000L);
        thresholds.lower = (long) (lowerMillis * 1000000L);
        if (prefs != null) {
            prefs.edit().putLong(KEY_UPPER, thresholds.upper).putLong(KEY_LOWER, thresholds.lower).apply();
        }
    }

    public boolean hasFlag(int flag) {
        return flags.hasFlag(flag);
    }

    public void addFlag(int flag) {
        flags.addFlag(flag);
        save();
    }

    public void removeFlag(int flag) {
        flags.removeFlag(flag);
        save();
    }

    public boolean isEnabled(int feature) {
        return features.hasFlag(feature);
    }

    public void enable(int feature) {
        features.addFlag(feature);
        save();
    }

    public void disable(int feature) {
        features.removeFlag(feature);
        save();
    }

    /**
     * Both bit sets are written each time, so changing one flag also stores the current features.
     */
    private void save() {
        if (prefs != null) {
            prefs.edit().putInt(KEY_FLAGS, flags.getFlags()).putInt(KEY_FEATURES, features.getFlags()).apply();
        }
    }
}
