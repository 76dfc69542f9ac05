/*
 * Static emulator checks, each returning true and logging a numbered "emu_detect" line when its
 * signal matches. Some checks test whether fixed file paths exist, scan driver files, compare
 * Build fields, or score system properties against a threshold. Telephony checks run in two
 * stages. First a JoinPoint is built from a stored static part and a closure is passed to the
 * AspectjUtil location advice to get the phone service. A second JoinPoint and closure are then
 * passed to AspectJFixAspect.aroundTelephonyCall to read one value. The closures call back into
 * this class's package-private helpers, and the static parts they need are set once by the static
 * initializer.
 */
package com.oblatia.detector.probe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 模拟器检测工具类
 */
@Deprecated
public class EmulatorChecks {
    /**
     * Compared case-insensitively with the line-1 number in hasKnownPhoneNumber; one matching
     * entry is enough for true.
     */
    private static final String[] knownPhoneNumbers = {
            "15555215554",
            "15555215556",
            "15555215558",
            "15555215560",
            "15555215562",
            "15555215564",
            "15555215566",
            "15555215568",
            "15555215570",
            "15555215572",
            "15555215574",
            "15555215576",
            "15555215578",
            "15555215580",
            "15555215582",
            "15555215584",
    };

    /**
     * Compared case-insensitively with the value read through the device-id chain in
     * hasKnownDeviceId.
     */
    private static final String[] knownDeviceIds = {
            "000000000000000",
            "e21833235b6eef10",
            "012345678912345"
    };

    /**
     * The only entry compared, ignoring case, with the subscriber id read in hasKnownImsi.
     */
    private static final String[] knownImsis = {
            "310260000000000"
    };

    /**
     * hasQemuSocket only tests whether these paths exist; nothing is opened or read.
     */
    private static final String[] qemuSocketPaths = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };

    /**
     * Paths whose existence alone makes hasQemuFile return true.
     */
    private static final String[] qemuFilePaths = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    /**
     * Paths whose existence alone makes hasGenyFile return true.
     */
    private static final String[] genyFilePaths = {
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };

    /**
     * Substrings searched for in the first bytes read from each driver file by hasQemuDriver.
     */
    private static final String[] knownDriverNames = {
            "goldfish"
    };

    /**
     * hasEmulatorProperties scores each of these 15 entries at most once. A null value counts the
     * entry when the property is non-empty. A non-null value counts it when the property contains
     * that text, so the highest possible score is 15.
     */
    private static final NameValuePair[] systemPropertyChecks = {
            new NameValuePair("init.svc.qemud", null),
            new NameValuePair("init.svc.qemu-props", null),
            new NameValuePair("qemu.hw.mainkeys", null),
            new NameValuePair("qemu.sf.fake_camera", null),
            new NameValuePair("qemu.sf.lcd_density", null),
            new NameValuePair("ro.bootloader", "unknown"),
            new NameValuePair("ro.bootmode", "unknown"),
            new NameValuePair("ro.hardware", "goldfish"),
            new NameValuePair("ro.kernel.android.qemud", null),
            new NameValuePair("ro.kernel.qemu.gles", null),
            new NameValuePair("ro.kernel.qemu", "1"),
            new NameValuePair("ro.product.device", "generic"),
            new NameValuePair("ro.product.model", "sdk"),
            new NameValuePair("ro.product.name", "sdk"),
            new NameValuePair("ro.serialno", null)
    };

    /**
     * Minimum score for hasEmulatorProperties to return true. For example, only ro.kernel.qemu,
     * ro.hardware and ro.serialno scoring gives 3, which is below 5, so the result is false.
     */
    private static int propertyMatchThreshold = 5;

    // 初始化 AspectJ 连接点
    static {
        // Static initializers run in textual order, and the StaticPart fields are declared further
        // down with no initializer. Giving any of them an initializer (even "= null") would run
        // after this block and overwrite the value set here.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each makeSJP call records a "method-call" static part: the called method's name,
        // declaring type, parameter type and return type. The checks use them in pairs, one for
        // Context.getSystemService and one for the TelephonyManager getter that the check reads.
        Factory aspectFactory = new Factory("OldFindNotNormalUtil.java", EmulatorChecks.class);
        phoneServiceLine1Point = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 172);
        line1NumberPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "getLine1Number", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 174);
        // The Build pair serves only the logging branch of checkEmulatorSignals, and the Network
        // pair serves its second phase.
        phoneServiceBuildPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 338);
        networkOperatorBuildPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "getNetworkOperatorName", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 338);
        phoneServiceDeviceIdPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 188);
        deviceIdPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "getDeviceId", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 189);
        phoneServiceImsiPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 202);
        subscriberIdPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "getSubscriberId", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 203);
        phoneServiceOperatorPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 249);
        networkOperatorPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "getNetworkOperatorName", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 249);
        phoneServiceNetworkPoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 328);
        networkOperatorNamePoint = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "getNetworkOperatorName", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 328);
    }

    /**
     * Packs the manager and join point into a Line1NumberClosureA, links it, and returns what
     * handleGlobalGetDeviceInfo yields, cast to String. A result that is not a String throws
     * ClassCastException; null passes through. The five methods below have the same shape and
     * differ only in the closure class.
     */
    static final String getDeviceIdInfo(TelephonyManager telephonyManager, JoinPoint joinPoint) {
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(
                new Line1NumberClosureA(new Object[]{telephonyManager, joinPoint}).linkClosureAndJoinPoint(16));
    }

    /**
     * Reached from DeviceIdClosure.run, so this is where the device-id chain of hasKnownDeviceId
     * continues.
     */
    static final String getImsiInfo(TelephonyManager telephonyManager, org.aspectj.lang.JoinPoint joinPoint) {
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(
                new DeviceIdClosureC(new Object[]{telephonyManager, joinPoint}).linkClosureAndJoinPoint(16));
    }

    /**
     * Reached from SubscriberIdInfoClosure.run in the hasKnownImsi chain; the SubscriberIdClosure
     * it wraps calls getSubscriberId when run.
     */
    static final String getSubscriberIdInfo(TelephonyManager telephonyManager, org.aspectj.lang.JoinPoint joinPoint) {
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(
                new SubscriberIdClosure(new Object[]{telephonyManager, joinPoint}).linkClosureAndJoinPoint(16));
    }

    /**
     * Reached from OperatorNameClosure.run in isOperatorAndroid; the NetworkOperatorClosure it
     * wraps calls getNetworkOperatorName when run.
     */
    static final String getNetworkOperatorInfo(TelephonyManager telephonyManager, org.aspectj.lang.JoinPoint joinPoint) {
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(
                new NetworkOperatorClosure(new Object[]{telephonyManager, joinPoint}).linkClosureAndJoinPoint(16));
    }

    static final String getOperatorInfo(TelephonyManager telephonyManager, org.aspectj.lang.JoinPoint joinPoint) {
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(
                new NetworkOperatorClosureI(new Object[]{telephonyManager, joinPoint}).linkClosureAndJoinPoint(16));
    }

    static final String getBuildOperatorInfo(TelephonyManager telephonyManager, org.aspectj.lang.JoinPoint joinPoint) {
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(
                new SubscriberIdClosureK(new Object[]{telephonyManager, joinPoint}).linkClosureAndJoinPoint(16));
    }


    /**
     * Tests every path instead of stopping at the first hit, so each existing path is logged under
     * code 10. Returns false when none exist.
     */
    public static boolean hasQemuSocket() {
        boolean found = false;
        int len = qemuSocketPaths.length;
        for (int i = 0; i < len; i++) {
            String file_name = qemuSocketPaths[i];
            File qemu_socket = new File(file_name);
            if (qemu_socket.exists()) {
                found = true;
                DebugLogWriter.writeLog("emu_detect", "code 10, qemu_socket : " + qemu_socket);
            }
        }
        return found;
    }

    /**
     * Same loop as hasQemuSocket over qemuFilePaths, logging each existing path under code 7.
     */
    public static boolean hasQemuFile() {
        boolean found = false;
        int len = qemuFilePaths.length;
        for (int i = 0; i < len; i++) {
            String file_name = qemuFilePaths[i];
            File qemu_file = new File(file_name);
            if (qemu_file.exists()) {
                found = true;
                DebugLogWriter.writeLog("emu_detect", "code 7, qemu_file : " + qemu_file.toString());
            }
        }
        return found;
    }

    /**
     * Same loop over genyFilePaths, logging each existing path under code 6.
     */
    public static boolean hasGenyFile() {
        boolean found = false;
        int len = genyFilePaths.length;
        for (int i = 0; i < len; i++) {
            String file_name = genyFilePaths[i];
            File geny_file = new File(file_name);
            if (geny_file.exists()) {
                found = true;
                DebugLogWriter.writeLog("emu_detect", "code 6, geny_file : " + geny_file.toString());
            }
        }
        return found;
    }


    /**
     * Checks /proc/tty/drivers and /proc/cpuinfo in turn. Each existing, readable file is read
     * into a fresh 1024-byte buffer and searched for every name in knownDriverNames. Each hit sets
     * the result and is logged under code 8.
     */
    public static boolean hasQemuDriver() {
        boolean found = false;
        File[] Drivers = new File[]{
                new File("/proc/tty/drivers"),
                new File("/proc/cpuinfo")
        };
        int size = Drivers.length;

        for (int i = 0; i < size; i++) {
            File drv_file = Drivers[i];
            // A file that is missing or unreadable is skipped and adds nothing to the result.
            if (drv_file.exists() && drv_file.canRead()) {

                byte[] data = new byte[1024];
                try {
                    InputStream is = new FileInputStream(drv_file);
                    // A single read call fills at most 1024 bytes and may return fewer. A driver
                    // name that appears only beyond what this call returns is not found.
                    is.read(data);
                    is.close();
                } catch (Exception exception) {
                    // If the read throws, the trace is printed and whatever the buffer holds,
                    // possibly all zero bytes, is still searched.
                    exception.printStackTrace();
                }

                // Decoded with the platform default charset. Unfilled zero bytes become NUL
                // characters, which cannot match a driver name.
                String driver_data = new String(data);
                int len = knownDriverNames.length;
                for (int j = 0; j < len; j++) {
                    String know_name = knownDriverNames[j];
                    if (driver_data.indexOf(know_name) != -1) {
                        found = true;
                        DebugLogWriter.writeLog("emu_detect", "code 8, known_qemu_driver : " + know_name + " in " + drv_file.getAbsolutePath());
                    }
                }
            }
        }
        return found;
    }

    /**
     * Static parts for the getSystemService call and the getLine1Number call in
     * hasKnownPhoneNumber; they are set by initJoinPoints.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart phoneServiceLine1Point;
    private static org.aspectj.lang.JoinPoint.StaticPart line1NumberPoint;


    /**
     * Called from PhoneServiceClosure.run. It returns Context.getSystemService directly, and
     * joinPoint is not read. The getPhoneServiceFor* methods below have the same body.
     */
    static final Object getPhoneService(Context ctx, String phone_service, org.aspectj.lang.JoinPoint joinPoint) {
        return ctx.getSystemService(phone_service);
    }

    /**
     * Gets the phone service through the location advice, then reads the line-1 number through
     * aroundTelephonyCall with a DeviceIdClosureB. The number is compared against every entry in
     * knownPhoneNumbers. The method is declared to throw Throwable, so callers must catch or
     * declare it.
     */
    public static boolean hasKnownPhoneNumber(Context ctx) throws Throwable {
        // The join point has a null "this" because the call site is static; its target is ctx and
        // its single argument is the service name "phone".
        org.aspectj.lang.JoinPoint serviceJoinPoint = Factory.makeJP(phoneServiceLine1Point, (Object) null, ctx, "phone");
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        // The advice result is cast to TelephonyManager. Any other non-null type throws
        // ClassCastException, while null passes the cast.
        TelephonyManager telephonyManager = (TelephonyManager) aspectjUtil.location(
                new PhoneServiceClosure(new Object[]{ctx, "phone", serviceJoinPoint}).linkClosureAndJoinPoint(16));

        // The second join point has the manager as its target and no arguments, matching
        // getLine1Number's empty parameter list.
        org.aspectj.lang.JoinPoint callJoinPoint = Factory.makeJP(line1NumberPoint, (Object) null, telephonyManager);
        AspectJFixAspect fixAspect = AspectJFixAspect.aspectOf();
        String number = (String) fixAspect.aroundTelephonyCall(
                new DeviceIdClosureB(new Object[]{telephonyManager, callJoinPoint}).linkClosureAndJoinPoint(16));

        boolean found = false;
        int len = knownPhoneNumbers.length;
        for (int i = 0; i < len; i++) {
            String known_number = knownPhoneNumbers[i];
            // The known string is the receiver, so a null number compares false instead of
            // throwing. The loop keeps going after a match, so each matching entry is logged under
            // code 3.
            if (known_number.equalsIgnoreCase(number)) {
                found = true;
                DebugLogWriter.writeLog("emu_detect", "code 3, hasKnownPhoneNumber : " + known_number);
            }
        }
        return found;
    }

    /**
     * A direct getLine1Number read; joinPoint is not read.
     */
    static final String getLine1Number(TelephonyManager telephonyManager, org.aspectj.lang.JoinPoint joinPoint) {
        return telephonyManager.getLine1Number();
    }

    private static org.aspectj.lang.JoinPoint.StaticPart phoneServiceDeviceIdPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart deviceIdPoint;


    static final Object getPhoneServiceForDevice(Context ctx, String phone_service, org.aspectj.lang.JoinPoint joinPoint) {
        return ctx.getSystemService(phone_service);
    }


    /**
     * Follows the same two stages as hasKnownPhoneNumber, using the DeviceId pair and
     * SystemServiceClosureB. The value is read through DeviceIdClosure, whose run goes to
     * getImsiInfo, and is compared null-safely against knownDeviceIds (code 1).
     */
    public static boolean hasKnownDeviceId(Context ctx) throws Throwable {

        org.aspectj.lang.JoinPoint serviceJoinPoint = Factory.makeJP(phoneServiceDeviceIdPoint, (Object) null, ctx, "phone");

        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        TelephonyManager telephonyManager = (TelephonyManager) aspectjUtil.location(new SystemServiceClosureB(new Object[]{ctx, "phone", serviceJoinPoint}).linkClosureAndJoinPoint(16));
        org.aspectj.lang.JoinPoint callJoinPoint = Factory.makeJP(deviceIdPoint, (Object) null, telephonyManager);
        AspectJFixAspect fixAspect = AspectJFixAspect.aspectOf();
        String device_id = (String) fixAspect.aroundTelephonyCall(new DeviceIdClosure(new Object[]{telephonyManager, callJoinPoint}).linkClosureAndJoinPoint(16));

        boolean found = false;
        int len = knownDeviceIds.length;
        for (int i = 0; i < len; i++) {
            String known_deviceId = knownDeviceIds[i];
            if (known_deviceId.equalsIgnoreCase(device_id)) {
                found = true;
                DebugLogWriter.writeLog("emu_detect", "code 1, hasKnownDeviceId : " + known_deviceId);
            }
        }
        return found;
    }

    /**
     * A direct getDeviceId read; joinPoint is not read.
     */
    static final String getDeviceId(TelephonyManager telephonyManager, org.aspectj.lang.JoinPoint joinPoint) {
        return telephonyManager.getDeviceId();
    }

    private static org.aspectj.lang.JoinPoint.StaticPart phoneServiceImsiPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart subscriberIdPoint;

    /**
     * Called from ImsiServiceClosure.run in the first stage of hasKnownImsi.
     */
    static final Object getPhoneServiceForImsi(Context ctx, String phone_service, org.aspectj.lang.JoinPoint joinPoint) {
        return ctx.getSystemService(phone_service);
    }

    /**
     * Follows the same two stages with the Imsi pair. The subscriber id comes through
     * SubscriberIdInfoClosure, whose run goes to getSubscriberIdInfo, and is compared null-safely
     * against knownImsis (code 2).
     */
    public static boolean hasKnownImsi(Context ctx) throws Throwable {

        org.aspectj.lang.JoinPoint serviceJoinPoint = Factory.makeJP(phoneServiceImsiPoint, (Object) null, ctx, "phone");

        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        TelephonyManager telephonyManager = (TelephonyManager) aspectjUtil.location(new ImsiServiceClosure(new Object[]{ctx, "phone", serviceJoinPoint}).linkClosureAndJoinPoint(16));
        org.aspectj.lang.JoinPoint callJoinPoint = Factory.makeJP(subscriberIdPoint, (Object) null, telephonyManager);
        AspectJFixAspect fixAspect = AspectJFixAspect.aspectOf();
        String subscriber_name = (String) fixAspect.aroundTelephonyCall(new SubscriberIdInfoClosure(new Object[]{telephonyManager, callJoinPoint}).linkClosureAndJoinPoint(16));
        boolean found = false;
        int len = knownImsis.length;
        for (int i = 0; i < len; i++) {
            String known_subscriber_name = knownImsis[i];
            if (known_subscriber_name.equalsIgnoreCase(subscriber_name)) {
                found = true;
                DebugLogWriter.writeLog("emu_detect", "code 2, hasKnownImsi : " + known_subscriber_name);
            }
        }
        return found;
    }

    /**
     * Called from SubscriberIdClosure.run; a direct getSubscriberId read.
     */
    static final String getSubscriberId(TelephonyManager telephonyManager, org.aspectj.lang.JoinPoint joinPoint) {
        return telephonyManager.getSubscriberId();
    }

    /**
     * Any one of six case-sensitive whole-string equalities is enough. For example, a MODEL of
     * "sdk" matches, but "sdk_phone" or "SDK" do not. The context parameter is not read.
     */
    public static boolean hasEmulatorBuild(Context context) {
        String board = Build.BOARD;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;

        if (board.compareTo("unknown") == 0 ||
                brand.compareTo("generic") == 0 ||
                device.compareTo("generic") == 0 ||
                model.compareTo("sdk") == 0 ||
                product.compareTo("sdk") == 0 ||
                hardware.compareTo("goldfish") == 0) {
            DebugLogWriter.writeLog("emu_detect", "code 4, hasEmulatorBuild : BOARD : " + board + " , BRAND : " + brand + " , DEVICE : " + device
                    + " , HARDWARE : " + hardware + " , MODEL : " + model + " , PRODUCT : " + product);
            return true;
        } else {
            return false;
        }
    }

    private static org.aspectj.lang.JoinPoint.StaticPart phoneServiceOperatorPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart networkOperatorPoint;

    /**
     * Called from OperatorServiceClosure.run in the first stage of isOperatorAndroid.
     */
    static final Object getPhoneServiceForOperator(Context ctx, String phone_service, org.aspectj.lang.JoinPoint joinPoint) {
        return ctx.getSystemService(phone_service);
    }

    /**
     * Gets the service through OperatorServiceClosure and reads the operator name through
     * OperatorNameClosure. It returns true only for a case-insensitive whole-string match, so
     * "Android" matches but "Android Mobile" does not (code 5).
     */
    public static boolean isOperatorAndroid(Context ctx) throws Throwable {
        org.aspectj.lang.JoinPoint serviceJoinPoint = Factory.makeJP(phoneServiceOperatorPoint, null, ctx, "phone");

        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        TelephonyManager telephonyManager = (TelephonyManager) aspectjUtil.location(new OperatorServiceClosure(new Object[]{ctx, "phone", serviceJoinPoint}).linkClosureAndJoinPoint(16));
        org.aspectj.lang.JoinPoint callJoinPoint = Factory.makeJP(networkOperatorPoint, null, telephonyManager);
        AspectJFixAspect fixAspect = AspectJFixAspect.aspectOf();
        String networkOperatorName = (String) fixAspect.aroundTelephonyCall(new OperatorNameClosure(new Object[]{telephonyManager, callJoinPoint}).linkClosureAndJoinPoint(16));
        boolean is_android = networkOperatorName.equalsIgnoreCase("android");
        if (is_android) {
            DebugLogWriter.writeLog("emu_detect", "code 5, isOperatorNameAndroid network operator name is android");
        }
        return is_android;
    }

    /**
     * Used in the second phase of checkEmulatorSignals together with phoneServiceNetworkPoint.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart networkOperatorNamePoint;

    /**
     * Called from NetworkOperatorClosure.run; a direct getNetworkOperatorName read.
     */
    static final String getNetworkOperatorName(TelephonyManager telephonyManager, org.aspectj.lang.JoinPoint joinPoint) {

        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Adds one point for each systemPropertyChecks entry that scores and compares the total with
     * propertyMatchThreshold. For example, suppose qemu.sf.lcd_density and ro.serialno are
     * non-empty, ro.kernel.qemu is "1", ro.hardware is "goldfish" and ro.product.model is
     * "sdk_phone". That gives 5 points and the result is true.
     */
    public static boolean hasEmulatorProperties(Context context) {
        int found_props = 0;

        int len = systemPropertyChecks.length;
        for (int i = 0; i < len; i++) {
            NameValuePair property = systemPropertyChecks[i];
            String one_is_found_prop = null;
            one_is_found_prop = SystemPropertyReader.getSystemProperty(context, property.name);
            // For an entry with a null value, any non-empty property counts, whatever its content.
            if (null == property.value && !TextUtils.isEmpty(one_is_found_prop)) {
                found_props++;
                DebugLogWriter.writeLog("emu_detect", "code 9, one method property.name ： " + property.name + " , value : " + one_is_found_prop + " ，" +
                        " found_props ： " + found_props);
            }
            // For an entry with a value, the test is a substring match. An ro.kernel.qemu of "10"
            // still contains "1" and scores.
            if (null != property.value && one_is_found_prop.indexOf(property.value) != -1) {
                found_props++;
                DebugLogWriter.writeLog("emu_detect", "code 9, two method property.name ： " + property.name + " , property.seek_value : " + property.value
                        + " ， found_props ： " + found_props);
            }
        }

        // The comparison is inclusive, so exactly 5 points is enough.
        if (found_props >= propertyMatchThreshold) {
            DebugLogWriter.writeLog("emu_detect", "code 9, result found_props : " + found_props);
            return true;
        }
        return false;
    }

    /**
     * Returns true when Class.forName loads dalvik.system.Taint through this class's loader. Only
     * ClassNotFoundException is caught, so other loading errors propagate.
     */
    public static boolean hasTaintClass() {
        try {
            Class.forName("dalvik.system.Taint");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    /**
     * The same direct operator-name read as getNetworkOperatorName.
     */
    static final String getNetworkOperatorInfoAlt(TelephonyManager tm, org.aspectj.lang.JoinPoint joinPoint) {
        return (String) tm.getNetworkOperatorName();
    }
    /**
     * Static parts for the second telephony lookup, made only in the logging branch of
     * checkEmulatorSignals.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart phoneServiceBuildPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart networkOperatorBuildPoint;

    static final Object getPhoneServiceForBuild(Context ctx, String phone_service, org.aspectj.lang.JoinPoint joinPoint) {
        return ctx.getSystemService(phone_service);
    }
    /**
     * Runs in three phases. Build-field tests come first. Only if none fire, a telephony
     * operator-name test combined with a dialer check decides the result. If the result is
     * positive, a second telephony read runs and every field is logged under code 11. Any
     * Exception, including one in the logging phase, is caught and the method returns false.
     */
    public static boolean checkEmulatorSignals(Context context) throws Throwable {
        try {
            boolean  is_emulator = false;

            Intent intent = new Intent();

            // Whether some activity can handle ACTION_DIAL for a tel: URI. This is computed up
            // front but only used in the second phase and in the log.
            intent.setData(Uri.parse("tel:123456"));

            intent.setAction(Intent.ACTION_DIAL);

            boolean canResolverIntent = intent.resolveActivity(context.getPackageManager()) != null;

            // FINGERPRINT's "generic" prefix test is case-sensitive, while "vbox" and "test-keys"
            // are matched after lowercasing. The MODEL tests are case-sensitive substrings.
            if (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")) {
                is_emulator = true;
            }

            // A SERIAL of "unknown" only counts below Android O. "android" counts at every API
            // level.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equalsIgnoreCase("unknown"))
                    || Build.SERIAL.equalsIgnoreCase("android")) {
                is_emulator =  true;
            }

            if (Build.MODEL.contains("Android SDK built for x86")) {
                is_emulator = true;
            }
            if (Build.MANUFACTURER.contains("Genymotion")) {
                is_emulator =  true;
            }
            // Both BRAND and DEVICE must start with "generic" here, whereas hasEmulatorBuild needs
            // an exact match on either one.
            if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
                is_emulator =  true;
            }

            // With the constant as receiver, a null PRODUCT gives false instead of throwing.
            if ("google_sdk".equals(Build.PRODUCT)) {
                is_emulator =  true;
            }
            // A positive Build test skips this phase, so the phone service is not queried here in
            // that case.
            if(!is_emulator){

                org.aspectj.lang.JoinPoint serviceJoinPoint = Factory.makeJP(phoneServiceNetworkPoint, null, context, "phone");

                AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
                TelephonyManager tm = (TelephonyManager) aspectjUtil.location(new SystemServiceClosureD(new Object[]{context, "phone", serviceJoinPoint}).linkClosureAndJoinPoint(16));

                org.aspectj.lang.JoinPoint callJoinPoint = Factory.makeJP(networkOperatorNamePoint, null, tm);
                AspectJFixAspect fixAspect = AspectJFixAspect.aspectOf();
                String networkOperatorName = (String) fixAspect.aroundTelephonyCall(new Line1NumberClosureJ(new Object[]{tm, callJoinPoint}).linkClosureAndJoinPoint(16));

                // Assigns rather than ORs, which gives the same result because is_emulator is
                // false on this path. For example, "Android" becomes "android" and gives true. A
                // carrier name with a resolvable dialer gives false.
                is_emulator =   networkOperatorName.toLowerCase().equals("android") || !canResolverIntent ;
            }

            // The operator name in the log comes from this second, separate lookup, not from the
            // one made in the second phase.
            if(is_emulator) {
                String FINGERPRINT = Build.FINGERPRINT;
                String MODEL = Build.MODEL;
                String SERIAL = Build.SERIAL;
                String MANUFACTURER = Build.MANUFACTURER;
                String DEVICE = Build.DEVICE;
                String BRAND = Build.BRAND;
                String PRODUCT = Build.PRODUCT;

                // Uses the Build pair of static parts, separate from the Network pair used in the
                // second phase.
                org.aspectj.lang.JoinPoint serviceJoinPoint = Factory.makeJP(phoneServiceBuildPoint, null, context, "phone");

                AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
                TelephonyManager tm = (TelephonyManager) aspectjUtil.location(new SystemServiceClosureF(new Object[]{context, "phone", serviceJoinPoint}).linkClosureAndJoinPoint(16));

                org.aspectj.lang.JoinPoint callJoinPoint = Factory.makeJP(networkOperatorBuildPoint, null, tm);
                AspectJFixAspect fixAspect = AspectJFixAspect.aspectOf();
                String networkOperatorName = (String) fixAspect.aroundTelephonyCall(new SubscriberIdClosureL(new Object[]{tm, callJoinPoint}).linkClosureAndJoinPoint(16));

                DebugLogWriter.writeLog("emu_detect","code 11, " +
                        "Build.FINGERPRINT : " + FINGERPRINT
                        + " , Build.MODEL : " + MODEL
                        + " , Build.SERIAL : " + SERIAL
                        + " , Build.MANUFACTURER : " + MANUFACTURER
                        + " , Build.DEVICE : " + DEVICE
                        + " , Build.BRAND : " + BRAND
                        + " , Build.PRODUCT : " + PRODUCT
                        + " , NetworkOperatorname : " + networkOperatorName.toLowerCase()
                        + " , 拨号canResolverIntent : " + canResolverIntent);
            }
            return is_emulator;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static part for getSystemService in the second phase of checkEmulatorSignals.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart phoneServiceNetworkPoint;
    /**
     * Same body as getPhoneService: a direct Context.getSystemService call.
     */
    static final Object getPhoneServiceForNetwork(Context ctx, String phone_service, org.aspectj.lang.JoinPoint joinPoint) {
        return ctx.getSystemService(phone_service);
    }

    /**
     * Another direct operator-name read with the same body as getNetworkOperatorName.
     */
    static final String getNetworkOperatorNameAlt(TelephonyManager tm, org.aspectj.lang.JoinPoint joinPoint) {

        return tm.getNetworkOperatorName();
    }

}
