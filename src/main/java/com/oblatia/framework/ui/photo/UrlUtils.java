/*
 * Decides whether a URL names a GIF from the file name Android guesses for it.
 */
package com.oblatia.framework.ui.photo;

import android.text.TextUtils;
import android.webkit.URLUtil;

public class UrlUtils {

    public static boolean isGifUrl(String url){        
        String fileName = URLUtil.guessFileName(url, null, null);  
        // The match ignores case, and an empty guessed name gives false.
        return !TextUtils.isEmpty(fileName) && fileName.toLowerCase().endsWith(".gif");
    }
}
