/*
 * Holds shared strings for the login wrapper: CONSTANT_B serves as log tag and fallback value,
 * CONSTANT_C as carrier name and setup argument, CONSTANT_L as default description, and four
 * constants are matched against the app's package name.
 */
package com.oblatia.account.cmccsso;

public class CmccConstants {
    public static final String CONSTANT_B = "";
    public static final String CONSTANT_C = "";
    public static final String CONSTANT_E = "";
    public static final String CONSTANT_F = "";
    public static final String CONSTANT_G = "";
    public static final String CONSTANT_H = "";
    public static final String CONSTANT_I = "";
    public static final String CONSTANT_J = "";
    public static final String CONSTANT_K = "";
    public static final String CONSTANT_L = "";

    public static final String SEEYOU_PACKAGE = "com.velmefen.seeyou";
    public static final String ACCOUNT_PACKAGE = "com.velmefen.account";
}
