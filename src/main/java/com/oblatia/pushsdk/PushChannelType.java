package com.oblatia.pushsdk;

/**
 * The push channels, by the numbers the server's "channel" value and the stored client type use.
 */
public class PushChannelType {
    /** Not set in this process. */
    public static final int DEFAULT = -1;
    /** Channel of a notification whose channel is not known. */
    public static final int DEFAULT_CHANNEL = -1;
    /** Not chosen: use the stored fallback channel. */
    public static final int AUTO = 0;
    /** The app's own long connection. */
    public static final Integer SOCKET = 1;
    public static final int XIAOMI = 2;
    public static final int JPUSH = 3;
    public static final int HUAWEI = 4;
    public static final int OPPO = 5;
    public static final int VIVO = 6;
}
