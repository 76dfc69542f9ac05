/*
 * Turns a semicolon-separated mark into a TaskConfig by reading it as alternating key and value
 * tokens, and returns null for a null or empty mark.
 */
package com.oblatia.atom;

import android.text.TextUtils;

public class TaskConfigParser {
    public static TaskConfig parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        TaskConfig config = new TaskConfig();
        String[] keyValuePairs = str.split(";");
        for (int i = 0; i < keyValuePairs.length; i++) {
            String keyValue = keyValuePairs[i];
            // Empty tokens are skipped, and so is any token that is not a known key, one token at
            // a time.
            if (TextUtils.isEmpty(keyValue)) {
                continue;
            }
            // Keys are trimmed but values are taken as-is, and ++i consumes the value so the loop
            // resumes at the next key; "delay;500;mode;merge" gives delayMillis 500 and mode
            // "merge" and leaves taskName null.
            if (keyValue.trim().equals("delay")) {
                // A non-numeric value makes Long.valueOf throw NumberFormatException, and a key as
                // the last token runs the index past the array; neither is caught here.
                config.delayMillis = Long.valueOf(keyValuePairs[++i]);
            } else if (keyValue.trim().equals("taskName")) {
                config.taskName = keyValuePairs[++i];
            } else if (keyValue.trim().equals("mode")) {
                config.mode = keyValuePairs[++i];
            }
        }
        return config;
    }
}
