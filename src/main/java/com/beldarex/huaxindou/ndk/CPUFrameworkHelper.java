/*
 * Declares ABI name constants and static CPU architecture queries that native code answers.
 */
package com.beldarex.huaxindou.ndk;

public class CPUFrameworkHelper {
    public static final String ABI_MIPS = "mips";
    public static final String ABI_X86 = "x86";
    public static final String ABI_ARM = "armeabi";
    public static final String ABI_ARM_V7A = "armeabi-v7a";

    static {
        // Runs on first use of the class, so the native methods below are bound before any of them
        // is called; if the library cannot be loaded, class initialization throws.
        System.loadLibrary("native-lib");
    }

    public static native boolean isArm64Cpu();

    public static native boolean isArm7Compatible();

    public static native boolean isArmCpu();

    public static native boolean isMipsCpu();

    public static native boolean isMips64Cpu();

    public static native boolean isX86Cpu();

    public static native boolean isX86_64Cpu();
}
