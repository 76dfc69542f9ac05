package com.oblatia.framework.ui.zip;

import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
            success = unpack(file, new File(targetDir)) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pending.remove(file.getAbsolutePath());
        }
        EventBus.getDefault().post(new ZipEvent(source, success));
        return true;
    }

    /**
     * @return how many entries were written; 0 for a file that is no zip
     */
    private static int unpack(File zip, File targetDir) throws IOException {
        int count = 0;
        byte[] buffer = new byte[8192];
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                String base = targetDir.getCanonicalPath();
                String path = out.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                }
                count++;
            }
        } finally {
            in.close();
        }
        return count;
    }
}
