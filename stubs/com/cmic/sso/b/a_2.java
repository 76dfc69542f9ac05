/*
 * Stand-in for the China Mobile one-key-login SDK's state holder (com.cmic.sso, not served and named
 * here only by its obfuscated reference; a sign-in service, not rebuilt). e tells whether the
 * device's own number was fetched and f holds it; the carrier controller sets both, and with the
 * refusing one-key SDK they stay false and empty. a and b take the carrier channel names.
 */
package com.cmic.sso.b;

public class a_2 {

    public static boolean e;

    public static String f;

    private static String channelA;

    private static String channelB;

    public static void a(String channel) {
        channelA = channel;
    }

    public static void b(String channel) {
        channelB = channel;
    }
}
