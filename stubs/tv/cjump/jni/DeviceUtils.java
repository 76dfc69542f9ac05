/*
 * Stand-in for DanmakuFlameMaster's tv.cjump.jni.DeviceUtils (not served by the registry): only the
 * CPU checks that the app calls, read from the ABIs the system reports.
 */
package tv.cjump.jni;

import android.os.Build;

public class DeviceUtils {

    /** True when the device's primary ABI is an x86 one (x86 or x86_64). */
    public static boolean isRealX86Arch() {
        String[] abis = Build.SUPPORTED_ABIS;
        String abi = abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
        return abi != null && abi.startsWith("x86");
    }

    /** True when the device's primary ABI is an ARM one (armeabi, armeabi-v7a or arm64-v8a). */
    public static boolean isRealARMArch() {
        String[] abis = Build.SUPPORTED_ABIS;
        String abi = abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
        return abi != null && abi.startsWith("arm");
    }
}
