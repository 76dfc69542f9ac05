/*
 * Stand-in for the maker's long-connection socket client (com.rtc, a native library talking to the
 * maker's message server; not served and not rebuilt). It never connects: login and sendMessage
 * answer NOT_CONNECTED, and the device token stays empty. Its key-value store works locally, so
 * values set with kvs_setValue come back through getCache()/init(cache, ..).
 */
package com.rtc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RTCClient {

    /** What login and sendMessage answer: there is no server to reach. */
    public static final int NOT_CONNECTED = -1;

    private final AtomicInteger sn = new AtomicInteger();
    private HashMap<String, byte[]> kvs = new HashMap<>();
    private RTCListener listener;
    private String version;
    private String clientVersion;
    private int keepAliveInterval;
    private int deviceType;
    private String cid;
    private String host;
    private int port;
    private String[] header = new String[0];

    public void initJniEnv(RTCListener listener) {
        this.listener = listener;
    }

    /** Loads the key-value store saved by getCache(); a null or unreadable cache starts empty. */
    @SuppressWarnings("unchecked")
    public void init(byte[] cache, int[] options) {
        if (cache == null) {
            return;
        }
        try {
            Object o = new ObjectInputStream(new ByteArrayInputStream(cache)).readObject();
            if (o instanceof HashMap) {
                kvs = (HashMap<String, byte[]>) o;
            }
        } catch (Exception e) {
            kvs = new HashMap<>();
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setKeepAliveInterval(int ms) {
        this.keepAliveInterval = ms;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setCid(String cid, String extra) {
        this.cid = cid;
    }

    public void setServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setHeader(String[] header) {
        this.header = header == null ? new String[0] : header;
    }

    public int login() {
        return NOT_CONNECTED;
    }

    public int clientDisconnect() {
        return 0;
    }

    public int sendMessage(String message) {
        return NOT_CONNECTED;
    }

    /** A new serial number for the next message: the app stamps each message it sends with one. */
    public int getSN() {
        return sn.incrementAndGet();
    }

    /** The device token the server gives on login: none. */
    public String getDT() {
        return "";
    }

    /** A virtual user's token is issued by the server: none without it. */
    public String virtualUserToken(String secId, String serverKey, long userId) {
        return "";
    }

    /** Tokens are encrypted with the server's key: nothing can be read without it. */
    public String decrypt(String token) {
        return "";
    }

    public synchronized int kvs_setValue(String key, byte[] value, long expireSeconds) {
        if (key == null) {
            return NOT_CONNECTED;
        }
        kvs.put(key, value);
        return 0;
    }

    /** Syncing needs the server; local values stay as they are. */
    public void kvs_forceSync() {
    }

    public synchronized byte[] getCache() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(kvs);
            oos.close();
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
