/*
 * Loads jank records parsed from files in the monitor's log directory into a singleton cache keyed
 * by file name. load reports onStart on the caller's thread, parses on the background executor and
 * posts the result to the main looper. Each pass parses only files missing from the cache. After
 * removeBean or clearBeans, those files are parsed again on the next load. getAllBeans and getBean
 * read only what is cached.
 */
package com.oblatia.monitor.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.monitor.bean.DropFramesBean;
import com.oblatia.monitor.bean.JankRecord;
import com.oblatia.monitor.common.MonitorStorage;
import com.oblatia.monitor.services.stack.StackSample;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataLoadHelper {
    private static final DataLoadHelper INSTANCE = new DataLoadHelper();
    /**
     * Read and written only while holding this instance's lock.
     */
    private HashMap<String, JankRecord> beans = new HashMap();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private DataLoadHelper() {
    }

    public static DataLoadHelper getInstance() {
        return INSTANCE;
    }

    // Parses the log files that are not cached yet.
    private List<JankRecord> readBeans() {
        File localObject = MonitorStorage.getInstance().getLogDir();
        File[] arrayOfFile = localObject.listFiles(new FilenameFilter() {
            public boolean accept(File paramAnonymousFile, String paramAnonymousString) {
                synchronized (DataLoadHelper.this) {
                    return DataLoadHelper.this.beans.get(paramAnonymousString) == null;
                }
            }
        });
        // Holds only records parsed in this pass, not ones already cached; it stays empty when
        // listFiles returns null.
        List<JankRecord> localObject2 = new ArrayList();
        if (arrayOfFile == null) {
            return localObject2;
        }
        int m = arrayOfFile.length;
        for (int i = 0; i < m; i++) {
            BufferedReader localObject3 = null;
            try {
                localObject3 = new BufferedReader(new InputStreamReader(new FileInputStream(arrayOfFile[i])));
                JankRecord localJankRecord = new JankRecord();
                // bool3: next line is the base message; bool1: next line is a sample time; bool2: inside a stack block
                boolean bool3 = false;
                boolean bool1 = false;
                boolean bool2 = false;
                StackSample localStackSample = null;
                for (; ; ) {
                    String str = localObject3.readLine();
                    if (str == null) {
                        break;
                    }
                    // Blank lines are skipped everywhere, including inside a stack block, so they
                    // never reach a sample's stack text.
                    if (TextUtils.isEmpty(str)) {
                        continue;
                    }
                    // Branch order matters: the two headers are tested first, so the first
                    // non-empty line after the base header is parsed as drop-frames data even if
                    // it looks like a marker.
                    if (str.equals("--------Base Message--------")) {
                        bool3 = true;
                    } else if (str.equals("--------MainThread Stack Before JANK--------")) {
                        localJankRecord.stackSamples = new ArrayList();
                    } else if (bool3) {
                        localJankRecord.dropFrames = DropFramesBean.parse(str);
                        bool3 = false;
                    } else if (str.equals("#timestart")) {
                        // A sample opened by #timestart joins the record only when #stackend is
                        // seen.
                        localStackSample = new StackSample();
                        bool1 = true;
                    } else if (str.equals("#stackstart")) {
                        localStackSample.stack = new StringBuilder();
                        bool2 = true;
                    } else if (str.equals("#stackend")) {
                        localJankRecord.stackSamples.add(localStackSample);
                        bool2 = false;
                    } else if (bool1) {
                        try {
                            localStackSample.sampleTime = Long.parseLong(str);
                            localStackSample.formattedTime = TimeFormatter.format(localStackSample.sampleTime);
                            // Delay is how far the sample precedes the jank: happensTime 5000 and
                            // sampleTime 4800 give 200.
                            localStackSample.delay = (localJankRecord.dropFrames.happensTime - localStackSample.sampleTime);
                        } catch (Exception localException1) {
                            localException1.printStackTrace();
                        }
                        bool1 = false;
                    } else if (bool2) {
                        // Stack lines are joined with CRLF; markers are tested earlier, so
                        // #stackend closes the block rather than being appended.
                        localStackSample.stack.append(str).append("\r\n");
                    } else if (str.equals("--------MainThread Message--------")) {
                        // Parsing stops at this header and the rest of the file is ignored; inside
                        // a stack block the line is appended instead, because bool2 is tested
                        // first.
                        break;
                    }
                }
                localJankRecord.fileName = arrayOfFile[i].getName();
                // A record is cached only after a full parse; a file that throws is skipped, left
                // uncached and retried on the next load.
                synchronized (this) {
                    this.beans.put(arrayOfFile[i].getName(), localJankRecord);
                }
                localObject2.add(localJankRecord);
            } catch (Exception localException2) {
                localException2.printStackTrace();
            } finally {
                IoUtils.closeQuietly(localObject3);
            }
        }
        return localObject2;
    }

    public synchronized void clearBeans() {
        this.beans.clear();
    }

    public synchronized List<JankRecord> getAllBeans() {
        // Returns a copy so callers can iterate without holding the lock.
        return new ArrayList(this.beans.values());
    }

    public synchronized JankRecord getBean(String paramString) {
        return (JankRecord) this.beans.get(paramString);
    }

    /**
     * onStart runs synchronously before the task is queued; with a null callback, parsing and
     * caching still happen.
     */
    public void load(final Callback paramCallback) {
        if (paramCallback != null) {
            paramCallback.onStart();
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public void run() {
                final List<JankRecord> localList = DataLoadHelper.this.readBeans();
                DataLoadHelper.this.mainHandler.post(new Runnable() {
                    public void run() {
                        if (paramCallback != null) {
                            paramCallback.onLoaded(localList);
                        }
                    }
                });
            }
        });
    }

    public synchronized void removeBean(String paramString) {
        this.beans.remove(paramString);
    }

    public static abstract interface Callback {
        public abstract void onLoaded(List<JankRecord> paramList);

        public abstract void onStart();
    }
}
