/*
 * Reads a JSON file from the app's private storage, takes its umid field and reports it as one
 * analytics event through GaController. The work is handed to submitLocalTask from the
 * FrameworkController base rather than done inline.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import com.oblatia.framework.base.FrameworkController;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上报友盟Umid
 */
public class UmidReporter extends FrameworkController {
    private static final String EXID_FILE = "exid.dat";

    private UmidReporter() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class InstanceHolder {
        public static final UmidReporter INSTANCE = new UmidReporter();
    }

    public static UmidReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Nothing is sent when the file is missing or empty. A missing umid key still sends the event
     * with an empty string, because optString returns "" in that case. Parse errors are printed
     * and dropped.
     */
    public void reportUmid(final Context context) {
        submitLocalTask("postUmidGa", new HttpTaskBase() {
            @Override
            public void run() {
                try {
                    String content = readFileToString(context, EXID_FILE);
                    if (StringUtils.isNotEmpty(content)) {
                        JSONObject jsonObject = new JSONObject(content);
                        String umid = jsonObject.optString("umid");
                        HashMap<String, Object> attributes = new HashMap<String, Object>();
                        attributes.put("umid", umid);
                        GaController.getInstance(context).sendEvent("/umeng_umid", attributes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns "" when the file is missing or unreadable. Decoding uses the platform default
     * charset, and the stream is closed whether or not read throws.
     */
    public static String readFileToString(Context context, String fileName) {
        FileInputStream is = null;
        try {
            is = context.openFileInput(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = -1;
            // Copies in 1024-byte chunks until read returns -1, so the whole file is read whatever
            // its size.
            while ((length = is.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            is.close();
            byte[] data = baos.toByteArray();
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
