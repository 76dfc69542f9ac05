/*
 * Holds shared size limits, HTTP header names and range-request strings for downloading music in
 * chunks, plus the on-disk cache folder.
 */
package com.oblatia.pregnancy.music.download;

import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;

public class DownloadConstants {
    /**
     * 1024 * 1024 * 50 = 52,428,800 bytes.
     */
    public static final int MAX_CACHE_SIZE = 1024 * 1024 * 50;      // 最大缓存 50MB
    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes between range endpoints.
     */
    public static final int CHUNK_SIZE = 1024 * 1024 * 2;           // 端点之间间隔
    public static final int TIMEOUT_SECONDS = 30;                   // 超时时间
    public static final String HEADER_CONTENT_RANGE = "Content-Range";
    public static final String HEADER_CONTENT_LENGTH = "Content-Length";
    public static final String HEADER_RANGE = "Range";
    public static final String HEADER_HOST = "Host";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String RANGE_PREFIX = "bytes=";
    public static final String RANGE_FROM_START = "bytes=0-";
    public static final String CONTENT_RANGE_PREFIX = "bytes ";
    public static final String CRLF = "\r\n";
    public static final String HEADER_END = "\r\n\r\n";
    /**
     * Built once, when this class is first loaded, from the app context's external cache
     * directory, so that context must already exist by then.
     */
    public static final String musicCacheDir = PregnancyHomeApp.getContext().getExternalCacheDir() + "/cache/music/";
}
