package com.oblatia.sdk.common.http;

import java.io.File;
import java.util.Map;

/**
 * Params of a download: HttpHelper writes the answer's bytes into the given file, and the result is
 * that file's path. A 304 answer leaves the file as it was and gives a null result. The answer is
 * never taken from the HTTP cache.
 */
public class FileResultHandler extends HttpParams {

    private final File file;

    public FileResultHandler(Map<String, String> params, File file) {
        super(params);
        this.file = file;
        this.cacheable = false;
    }

    public File getFile() {
        return file;
    }
}
