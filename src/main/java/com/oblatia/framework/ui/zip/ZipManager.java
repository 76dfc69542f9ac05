package com.oblatia.framework.ui.zip;

import com.oblatia.sdk.core.StringUtils;

import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * Unzips a downloaded package into its folder and posts a ZipEvent with the outcome. A file that
 * is being unzipped already is not unzipped a second time.
 */
public class ZipManager {
    private static final ZipManager INSTANCE = new ZipManager();

    private final Set<String> pending =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static ZipManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return false when nothing was started (no file or folder given, or this file is being
     * unzipped already): then no ZipEvent follows.
     */
    public boolean unZip(String source, File file, String targetDir) {
        if (file == null || StringUtils.isEmpty(targetDir) || !pending.add(file.getAbsolutePath())) {
            return false;
        }
        boolean success = false;
        try {
            ZipUtil.unpack(file, new File(targetDir));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pending.remove(file.getAbsolutePath());
        }
        EventBus.getDefault().post(new ZipEvent(source, success));
        return true;
    }
}
