package com.oblatia.seeyoubaby.common.helper;

import android.util.TimingLogger;

/**
 * A timing log of one session (the launcher's start-up steps): each split records the time since
 * the previous one, and dumpToLog writes them all under the tag. Android's TimingLogger does the work.
 */
public class LogSession extends TimingLogger {

    public LogSession(String tag, String label) {
        super(tag, label);
    }
}
