package com.quavolix.crsdk.model;

/**
 * How an ad picture loaded: its url, size in bytes, network and load time in milliseconds.
 */
public class CRImageLoadInfo {
    public String url;
    public long size;
    public String network;
    public long load_time;
}
