/*
 * Unpacks a zip archive into a target directory on the calling thread, then posts an UnzipResult
 * to the default EventBus whether or not unpacking succeeded. A shared set of source paths being
 * unpacked makes a second request for the same archive return at once, with no event.
 */
package com.quavolix.android.react.unzip;

import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.zeroturnaround.zip.ZipUtil;

public class UnzipManager {

    // 正在解压的文件路径，避免重复解压
    private static Set<String> pendingPaths;

    public static UnzipManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static UnzipManager INSTANCE = new UnzipManager();
    }

    public UnzipManager() {
        // The set is static but is replaced by every constructor call, so creating another
        // instance empties the record shared through getInstance.
        pendingPaths = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    }

    public void unzip(String tag, File source, String target) {
        if (source == null || StringUtils.isEmpty(target)) {
            return;
        }

        if (pendingPaths.contains(source.getAbsolutePath())) {
            return;
        }

        pendingPaths.add(source.getAbsolutePath());

        File file = new File(target);
        UnzipResult unzipResult = new UnzipResult();
        unzipResult.source = source;
        unzipResult.target = file;
        unzipResult.tag = tag;
        try {
            ZipUtil.unpack(source, file);
            unzipResult.success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingPaths.remove(source.getAbsolutePath());
        EventBus.getDefault().post(unzipResult);
    }

}
