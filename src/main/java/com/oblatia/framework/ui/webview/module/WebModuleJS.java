/*
 * Receives page HTML from JavaScript through the HTMLOUT bridge and saves it to the path given by
 * setFile.
 */
package com.oblatia.framework.ui.webview.module;

import android.webkit.JavascriptInterface;

import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

@Deprecated
public class WebModuleJS {

    private String mFile;
    public void setFile(String file){
        mFile=file;
    }
    /**
     * Called from page JavaScript, not from the UI thread; it returns without writing when the
     * path or html is empty.
     */
    @JavascriptInterface
    public void processHTML(String html) {
        // writes the page html to mFile
        BufferedSink sink = null;
        File tmp = null;
        try {
            if (StringUtils.isEmpty(mFile)||StringUtils.isEmpty(html))
                return;
            // Writes to a ".tmp" sibling and renames it, so mFile holds only a complete write; the
            // temp file is deleted if writing or renaming fails.
            tmp = new File(mFile + ".tmp");
            sink = Okio.buffer(Okio.sink(tmp));
            sink.write(html.getBytes());
            sink.flush();
            sink.close();
            // Nulling sink after close keeps the finally block from closing it a second time.
            sink = null;
            if (!tmp.renameTo(new File(mFile)))
                throw new IOException("rename failed: " + mFile);

        } catch (Exception ex) {
            ex.printStackTrace();
            if (tmp != null)
                tmp.delete();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
