/*
 * Stand-in for the one-key-login SDK's holder of the device's own number (com.ixrenix.jiyansdk, not
 * served; see AuthHelper): the stand-in never learns a number or an authorisation code.
 */
package com.ixrenix.jiyansdk;

public class GlobalAuthInfo {

    public static String getSecurityPhone() {
        return "";
    }

    public static String getAuthCode() {
        return "";
    }
}
