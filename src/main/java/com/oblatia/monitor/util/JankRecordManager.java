/*
 * Singleton cache of jank reports parsed from the files in FileManager's log directory, keyed by
 * file name. loadRecords calls onStart on the caller's thread and parses on a ThreadPoolManager
 * thread. It delivers only the newly parsed reports to onLoaded on the main thread; earlier
 * reports stay in the map for getRecords and getRecord. Files already in the map are skipped, so
 * removeRecord or clearRecords lets a file be parsed again on the next load.
 */
package com.oblatia.monitor.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.monitor.bean.DropFramesBean;
import com.oblatia.monitor.bean.FrameReport;
import com.oblatia.monitor.services.model.LogEntry;
import com.oblatia.monitor.store.FileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * loads jank reports from the log directory and caches them by file name
 */
public class JankRecordManager {

    /**
     * Keyed by file name; it is written from the pool thread and read from callers, always under this object's lock.
     */
    private HashMap<String, FrameReport> records = new HashMap<>();
    /**
     * Bound to the main looper, so onLoaded runs on the UI thread whichever thread called
     * loadRecords.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final JankRecordManager INSTANCE = new JankRecordManager();

    private JankRecordManager(){;}

    public static JankRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a copy, so callers can iterate it while a load adds entries.
     */
    public synchronized List<FrameReport> getRecords() {
        return new ArrayList<>(records.values());
    }

    public synchronized FrameReport getRecord(String fileName){
        return records.get(fileName);
    }

    public synchronized void removeRecord(String fileName) {
        records.remove(fileName);
    }

    public synchronized void clearRecords() {
        records.clear();
    }

    /**
     * onStart runs synchronously before the work is queued. A null callback still loads and caches
     * the files.
     */
    public void loadRecords(final LoadCallback callback){
        if(callback != null)callback.onStart();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<FrameReport> list = readRecordsFromDisk();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)callback.onLoaded(list);
                    }
                });
            }
        });
    }

    private List<FrameReport> readRecordsFromDisk() {
        // The filter drops names already in the map. Each name check takes the lock on its own, so
        // the map is not locked for the whole listing.
        File[] files = FileManager.getInstance().getLogDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                //Filter out files loaded before
                synchronized (JankRecordManager.this) {
                    return records.get(name) == null;
                }
            }
        });
        List<FrameReport> list = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory; that case gives an
        // empty result.
        if(files == null){
            return list;
        }
        for(int i = 0, size = files.length; i < size; i++){
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(files[i])));
                String line;
                boolean readTime = false;
                LogEntry entry = null;
                boolean readStack = false;
                boolean readDropFrames = false;
                FrameReport report = new FrameReport();
                while((line = reader.readLine()) != null){
                    if(TextUtils.isEmpty(line)){
                        continue;
                    }
                    // The next non-empty line is parsed into dropFrames, whose happensTime is
                    // later used for each frame's elapsed time.
                    if(line.equals("--------Base Message--------")){
                        readDropFrames = true;
                        continue;
                    }
                    // Creates the frame list that #stackend lines add to, so this header has to
                    // come before the first stack.
                    if(line.equals("--------MainThread Stack Before JANK--------")){
                        report.frames = new ArrayList<>();
                        continue;
                    }
                    if(readDropFrames){
                        report.dropFrames = DropFramesBean.parse(line);
                        readDropFrames = false;
                        continue;
                    }
                    // Each frame is a #timestart line, a millisecond timestamp, then #stackstart,
                    // the stack lines and #stackend.
                    if(line.equals("#timestart")){
                        readTime = true;
                        entry = new LogEntry();
                        continue;
                    }
                    if(line.equals("#stackstart")){
                        entry.message = new StringBuilder();
                        readStack = true;
                        continue;
                    }
                    if(line.equals("#stackend")){
                        report.frames.add(entry);
                        readStack = false;
                        continue;
                    }
                    // The timestamp line sets startTime and elapsed: with happensTime 1000 and a
                    // start of 880, elapsed is 120. A failure here is only logged, and the fields
                    // not yet set stay unset.
                    if(readTime){
                        try {
                            entry.startTime = Long.parseLong(line);
                            entry.tag = TimeFormatter.formatDateTime(entry.startTime);
                            //Estimate the current frame's jank duration
                            entry.elapsed = report.dropFrames.happensTime - entry.startTime;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        readTime = false;
                        continue;
                    }
                    if(readStack){
                        entry.message.append(line).append("\r\n");
                        continue;
                    }
                    // Reading stops at this header, so nothing after it in the file is parsed.
                    if(line.equals("--------MainThread Message--------")){
                        break;
                    }
                }
                report.reportName = files[i].getName();
                // Checked again under the lock because another load may have stored the same file
                // since the filter ran; that file is then left out of this result. The continue
                // still passes through the finally, so the reader is closed.
                synchronized (this) {
                    if (records.containsKey(files[i].getName())) {
                        continue;
                    }
                    records.put(files[i].getName(),report);
                }
                list.add(report);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //关闭流
                IoUtils.closeQuietly(reader);
            }
        }
        return list;
    }

    public interface LoadCallback{
        public void onStart();
        public void onLoaded(List<FrameReport> list);
    }
}
