/*
 * Gathers per-camera hardware characteristics once, at construction, and later writes them into a
 * caller's map as strings and string lists. On Lollipop and later it lists cameras through
 * CameraManager, which is fetched by a getSystemService call routed through AspectjUtil's around
 * advice, and reads CameraCharacteristics. Earlier devices use the legacy Camera API, which opens
 * each camera and runs only when the camera permission is granted. Each camera's values go into a
 * CameraInfo. collect adds flash and permission checks, made at call time, next to the cached
 * camera data, and picks which lists to emit by the same API-level test.
 */
package com.oblatia.detector.hardware;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.detector.core.DetectorContext;
import com.oblatia.detector.util.Logger;
import com.oblatia.detector.util.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * @description 摄像头相关数据采集
 */
public class CameraInfoCollector {

    private static final String TAG = "Camera";
    /**
     * Static description of the Context.getSystemService(String) call, built once by the static
     * initializer and used by initCameras to create the runtime join point passed to the advice.
     */
    private static JoinPoint.StaticPart cameraServiceJoinPoint;
    /**
     * Filled only by initCameras. Cameras whose characteristics fail to read are skipped, so the
     * size can be below cameraCount.
     */
    private List<CameraInfo> cameraInfos = new ArrayList<>();
    /**
     * Counts every camera the platform reports, including those whose details could not be read.
     * It stays 0 if enumeration throws before the count is set.
     */
    private int cameraCount;

    /**
     * Map keys used by collect, computed in the constructor from fixed hex strings through
     * StringUtils. They sit in one try with initCameras, so if one conversion throws, later keys
     * stay null and no cameras are read.
     */
    private String cameraCountKey;
    private String maxPixelKey;
    private String maxZoomKey;
    private String flashKey;
    private String permissionKey;

    private String aeRangeKey;
    private String maxAeKey;
    private String maxAfKey;
    private String orientationKey;
    private String physicalSizeKey;
    private String pixelArraySizeKey;
    private String flattenKey;

    static {
        initJoinPoints();
    }

    /**
     * Describes a method call to Context.getSystemService that takes a String and returns Object.
     * Runs once, from the static block, before any instance exists.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("Camera.java", CameraInfoCollector.class);
        cameraServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 195);
    }

    private static class InstanceHolder {
        private static final CameraInfoCollector INSTANCE = new CameraInfoCollector();
    }


    public static CameraInfoCollector getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reachable only through InstanceHolder, so key setup and camera enumeration happen once, on
     * the first getInstance. Any Throwable is logged and swallowed, leaving a partly initialized
     * collector.
     */
    private CameraInfoCollector() {
        try {
            cameraCountKey = StringUtils.deobfuscate("9c9e929c918b");
            maxPixelKey = StringUtils.deobfuscate("9c9e928f87");
            maxZoomKey = StringUtils.deobfuscate("9c9e9285909092");
            flashKey = StringUtils.deobfuscate("9c9e92939698978b");
            permissionKey = StringUtils.deobfuscate("9c9e928f9a8d9296");

            aeRangeKey = StringUtils.deobfuscate("9c9e929e9a8d9e91989a");
            maxAeKey = StringUtils.deobfuscate("9c9e92929e879e9a");
            maxAfKey = StringUtils.deobfuscate("9c9e92929e879e99");
            orientationKey = StringUtils.deobfuscate("9c9e92908d96");
            physicalSizeKey = StringUtils.deobfuscate("9c9e928f9786");
            pixelArraySizeKey = StringUtils.deobfuscate("9c9e928f9e");
            flattenKey = StringUtils.deobfuscate("9c9e9299939e8b8b9a91");


            initCameras();

        } catch (Throwable e) {
            Logger.printTrace(e);
        }
    }


    /**
     * Writes count, flash and permission on every call. Per-camera lists are added only when at
     * least one camera was read. Each list has one entry per CameraInfo in enumeration order, so
     * index i in every list refers to the same camera. Example: two cameras whose largest JPEG
     * sizes are 4000x3000 and 2592x1944 give a max-pixel list of ["12000000", "5038848"].
     */
    public void collect(Map<String, Object> map) {
        try {
            map.put(cameraCountKey, cameraCount + "");
            map.put(flashKey, hasFlash() + "");
            map.put(permissionKey, hasCameraPermission() + "");

            // Returning here keeps empty lists out of the map when no camera details were read.
            if (cameraInfos == null || cameraInfos.size() == 0) {
                return;
            }

            int len = cameraInfos.size();

            List<String> maxPixels = new ArrayList<>(len);
            List<String> maxZooms = new ArrayList<>(len);


            List<String> aeRanges = new ArrayList<>(len);
            List<String> maxAes = new ArrayList<>(len);
            List<String> maxAfs = new ArrayList<>(len);
            List<String> orientations = new ArrayList<>(len);
            List<String> physicalSizes = new ArrayList<>(len);
            List<String> pixelArraySizes = new ArrayList<>(len);
            List<String> flattens = new ArrayList<>(len);


            for (CameraInfo info : cameraInfos
                    ) {
                maxPixels.add(info.getMaxPixel() + "");
                maxZooms.add(info.getMaxZoom() + "");

                // The branch matches the reader that filled each CameraInfo: Lollipop and later
                // fill six lists, older devices fill only the flatten list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    aeRanges.add(info.getAeRange());
                    maxAes.add(info.getMaxAe() + "");
                    maxAfs.add(info.getMaxAf() + "");
                    orientations.add(info.getOrientation() + "");
                    physicalSizes.add(info.getPhysicalSize());
                    pixelArraySizes.add(info.getPixelArraySize());
                } else {
                    flattens.add(info.getFlatten());
                }
            }
            map.put(maxPixelKey, maxPixels);
            map.put(maxZoomKey, maxZooms);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                map.put(aeRangeKey, aeRanges);
                map.put(maxAeKey, maxAes);
                map.put(maxAfKey, maxAfs);
                map.put(orientationKey, orientations);
                map.put(physicalSizeKey, physicalSizes);
                map.put(pixelArraySizeKey, pixelArraySizes);
            } else {
                map.put(flattenKey, flattens);
            }
        } catch (Exception e) {
            Logger.printTrace(e);
        }
    }


    /**
     * 是否具备闪光灯
     *
     * @return -1:无法判断, 0:不具备，1:可以具备
     */
    public int hasFlash() {
        try {
            PackageManager packageManager = DetectorContext.context.getPackageManager();
            // Checks the declared system feature, not the camera itself. The -1 fallback is
            // reached only if getting the PackageManager or the check throws, for example when the
            // shared context is null.
            return packageManager.hasSystemFeature("android.hardware.camera.flash") ? 1 : 0;
        } catch (Exception exception) {
            Logger.printTrace(exception);
        }
        return -1;
    }

    /**
     * Return the number of physical cameras on this device.
     */
    public int getCameraCount() {
        // On Lollipop and later this is the length of getCameraIdList; earlier it is
        // Camera.getNumberOfCameras.
        return this.cameraCount;
    }

    /**
     * One max picture area per read camera, in pixels, or -1 where no size list was available. The
     * capacity 2 is only a sizing hint.
     */
    public List<Integer> getMaxPixels() {
        List<Integer> maxPixels = new ArrayList<>(2);
        for (CameraInfo info : cameraInfos
                ) {
            maxPixels.add(info.getMaxPixel());
        }
        return maxPixels;
    }

    /**
     * One zoom value per read camera, or -1 where none was reported.
     */
    public List<Float> getMaxZooms() {
        List<Float> maxZooms = new ArrayList<>(2);
        for (CameraInfo info : cameraInfos
                ) {
            maxZooms.add(info.getMaxZoom());
        }
        return maxZooms;
    }

    /**
     * 是否具备相机使用权限
     *
     * @return 0:不具备,1：可以具备， -1: 无法判断
     */
    public int hasCameraPermission() {
        try {
            PackageManager pm = DetectorContext.context.getPackageManager();
            // Checks the grant state for this package through PackageManager and returns 1 only
            // when it is PERMISSION_GRANTED.
            return (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission(Manifest.permission.CAMERA, DetectorContext.context.getPackageName())) ? 1 : 0;
        } catch (Exception exception) {
            Logger.printTrace(exception);
        }
        return -1;
    }

    /**
     * Find all the cameras and get the camera information.
     */
    private void initCameras() {

        // Clearing first means a repeat call rebuilds the list instead of appending duplicates.
        cameraInfos.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Context context = DetectorContext.context;
                // getSystemService call routed through the AspectJ around advice
                JoinPoint joinPoint = Factory.makeJP(cameraServiceJoinPoint, this, context, Context.CAMERA_SERVICE);
                // The closure's state array holds the collector, context, service name and join
                // point in that order. When the advice proceeds, CameraServiceClosure.run passes
                // them to systemService. The result is cast to CameraManager, so the advice must
                // return the service object.
                CameraManager manager = (CameraManager) AspectjUtil.aspectOf().location(new CameraServiceClosure(new Object[]{this, context, Context.CAMERA_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112));
                String[] cams = manager.getCameraIdList();
                // The count is set before any per-camera read, so failures below do not change it.
                cameraCount = cams.length;
                for (String cam : cams) {
                    // Each camera has its own try, so one failing camera does not stop the rest
                    // from being read.
                    try {
                        CameraInfo info = new CameraInfo();
                        info.setCameraId(cam);
                        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cam);
                        readCharacteristics(characteristics, info);
                        cameraInfos.add(info);
                    } catch (Throwable e) {
                        Logger.printTrace(e);
                    }
                }
            } catch (Throwable e) {
                Logger.printTrace(e);
            }
        } else {
            // The count is read without any permission, but the details require opening each
            // camera, so they are skipped when the permission is missing.
            cameraCount = Camera.getNumberOfCameras();
            if (PackageManager.PERMISSION_GRANTED ==
                    DetectorContext.context.getPackageManager().checkPermission(Manifest.permission.CAMERA, DetectorContext.context.getPackageName())) {

                if (cameraCount > 0) {
                    for (int i = 0; i < cameraCount; ++i) {
                        try {
                            CameraInfo info = new CameraInfo();
                            // In the legacy API the camera index serves as its id.
                            info.setCameraId(String.valueOf(i));
                            readLegacyCharacteristics(i, info);
                            cameraInfos.add(info);
                        } catch (Throwable e) {
                            Logger.printTrace(e);
                        }
                    }
                }
            } else {
                Logger.debug(TAG, "no permission to get camera info.");
            }
        }
    }

    /**
     * Performs the actual service lookup for CameraServiceClosure.run. Its four parameters mirror
     * the closure's state slots in order.
     */
    static final Object systemService(CameraInfoCollector collector, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void readCharacteristics(CameraCharacteristics characteristics, CameraInfo info) {
        Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoom != null) {
            info.setMaxZoom(maxZoom.floatValue());
        }

        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map != null) {
            Size[] outputSizes = map.getOutputSizes(ImageFormat.JPEG);
            if (outputSizes.length > 0) {
                // Sorts by area, largest first, so element 0 has the most pixels. Example:
                // 4000x3000 (12,000,000) comes before 1920x1080 (2,073,600).
                Arrays.sort(outputSizes, new Comparator<Size>() {
                    @SuppressLint("NewApi")
                    @Override
                    public int compare(Size lhs, Size rhs) {
                        return rhs.getWidth() * rhs.getHeight() - lhs.getWidth() * lhs.getHeight();
                    }
                });
                info.setMaxPixel(outputSizes[0].getWidth() * outputSizes[0].getHeight());
            }
        }


        Integer integer = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (integer != null) {
            info.setOrientation(integer.intValue());
        }


        Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (range != null) {
            Integer low = range.getLower();
            Integer up = range.getUpper();
            // Example: a compensation range from -12 to 12 is stored as "-12x12".
            info.setAeRange(low + "x" + up);
        }

        // The same Integer variable is reused for each integer-valued key.
        integer = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (integer != null) {
            info.setMaxAe(integer.intValue());
        }

        integer = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        if (integer != null) {
            info.setMaxAf(integer.intValue());
        }


        SizeF sizeF = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        if (sizeF != null) {
            // SizeF and Size print as width "x" height, e.g. "4000x3000" for the pixel array.
            info.setPhysicalSize(sizeF.toString());
        }

        Size size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        if (size != null) {
            info.setPixelArraySize(size.toString());
        }

    }

    /**
     * Opens the camera at index pos. If opening or any read throws, the exception is logged and
     * the unset fields keep their defaults.
     */
    private void readLegacyCharacteristics(int pos, CameraInfo info) {
        Camera camera = null;
        try {
            camera = Camera.open(pos);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                List<Integer> zoomRatios = parameters.getZoomRatios();
                // The last ratio is the largest and is given in hundredths. Example: 400 becomes a
                // max zoom of 4.0.
                int maxZoom = zoomRatios.get(zoomRatios.size() - 1);
                info.setMaxZoom(maxZoom * 1f / 100);
            }

            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            if (sizes != null && sizes.size() > 0) {
                Collections.sort(sizes, new Comparator<Camera.Size>() {
                    @Override
                    public int compare(Camera.Size lhs, Camera.Size rhs) {
                        // Largest area first, the same ordering as the camera2 path.
                        return (rhs.width * rhs.height - lhs.width * lhs.height);
                    }
                });

                info.setMaxPixel(sizes.get(0).width * sizes.get(0).height);
            }


            // Builds a ten-character string of 0/1 digits, one per key in the order listed,
            // marking whether the flattened parameter text contains that key. contains is a
            // substring match, so any parameter name that includes a key also counts. Example:
            // "1011111111" means only capture-mode-values was absent.
            String s = parameters.flatten();
            StringBuilder sb = new StringBuilder();
            sb.append(s.contains("iso-values") ? 1 : 0)
                    .append(s.contains("capture-mode-values") ? 1 : 0)
                    .append(s.contains("picture-filter-mode-values") ? 1 : 0)
                    .append(s.contains("rotation") ? 1 : 0)
                    .append(s.contains("focus-distances") ? 1 : 0)
                    .append(s.contains("max-num-focus-areas") ? 1 : 0)
                    .append(s.contains("scene-mode-values") ? 1 : 0)
                    .append(s.contains("zoom-supported") ? 1 : 0)
                    .append(s.contains("max-zoom") ? 1 : 0)
                    .append(s.contains("zoom-ratios") ? 1 : 0);
            info.setFlatten(sb.toString());
        } catch (Exception e) {
            Logger.printTrace(e);
        } finally {
            // The opened camera is released whether the reads above succeed or throw.
            if (camera != null) {
                camera.release();
            }
        }
    }


    /**
     * Holder for one camera's readings. -1 and the empty string mark values never read. The legacy
     * path fills flatten. The camera2 path fills orientation, aeRange, maxAe, maxAf, physicalSize
     * and pixelArraySize. Both paths set cameraId, maxPixel and maxZoom.
     */
    public static class CameraInfo {
        private String cameraId;
        private int maxPixel = -1;
        private float maxZoom = -1;

        private int orientation = -1;
        private String aeRange = "";
        private int maxAe = -1;
        private int maxAf = -1;
        private String physicalSize = "";
        private String pixelArraySize = "";
        private String flatten = "";

        public String getFlatten() {
            return flatten;
        }

        public void setFlatten(String flatten) {
            this.flatten = flatten;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public String getAeRange() {
            return aeRange;
        }

        public void setAeRange(String aeRange) {
            this.aeRange = aeRange;
        }

        public int getMaxAe() {
            return maxAe;
        }

        public void setMaxAe(int maxAe) {
            this.maxAe = maxAe;
        }

        public int getMaxAf() {
            return maxAf;
        }

        public void setMaxAf(int maxAf) {
            this.maxAf = maxAf;
        }

        public String getPhysicalSize() {
            return physicalSize;
        }

        public void setPhysicalSize(String physicalSize) {
            this.physicalSize = physicalSize;
        }

        public String getPixelArraySize() {
            return pixelArraySize;
        }

        public void setPixelArraySize(String pixelArraySize) {
            this.pixelArraySize = pixelArraySize;
        }


        public String getCameraId() {
            return cameraId;
        }

        public void setCameraId(String cameraId) {
            this.cameraId = cameraId;
        }

        public int getMaxPixel() {
            return maxPixel;
        }

        public void setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
        }

        public float getMaxZoom() {
            return maxZoom;
        }

        public void setMaxZoom(float maxZoom) {
            this.maxZoom = maxZoom;
        }

        @Override
        public String toString() {
            // Short labels such as ori and phy stand for the orientation and physicalSize fields.
            return "CameraInfo{" +
                    "cameraId='" + cameraId + '\'' +
                    ", maxPixel=" + maxPixel +
                    ", maxZoom=" + maxZoom +
                    ", ori=" + orientation +
                    ", aeRange='" + aeRange + '\'' +
                    ", maxAe=" + maxAe +
                    ", maxAf=" + maxAf +
                    ", phy='" + physicalSize + '\'' +
                    ", pixel='" + pixelArraySize + '\'' +
                    ", flatten='" + flatten + '\'' +
                    '}';
        }
    }
}
