package com.oblatia.framework.ui.mock;

import android.annotation.SuppressLint;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.helper.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MockLocationActivity$5 extends PermissionCallback {
    private static JoinPoint.StaticPart startLocationPoint = null;
    final MockLocationActivity activity;

   MockLocationActivity$5(MockLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"MissingPermission"})
     public void onGranted() {
        try {
            Log.e("MockLocationActivity", "onGranted ACCESS_COARSE_LOCATION");
            // Creates a fresh client on each grant, separate from the activity's own
            // mLocationClient field, with a listener that forwards each update to the activity.
            AMapLocationClient mLocationClient = new AMapLocationClient(activity.context);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                public void onLocationChanged(AMapLocation location) {
                    MockLocationActivity.showLocation(MockLocationActivity$5.this.activity, location);
                }
            });
            // The join point records this callback as the caller and the new client as the target
            // of startLocation.
            JoinPoint pjp = Factory.makeJP(startLocationPoint, this, mLocationClient);
            AspectjUtil aspectOf = AspectjUtil.aspectOf();
            Object[] args = {this, mLocationClient, pjp};
            aspectOf.handleSDKInit(new LocationClientStopRunner(args).linkClosureAndJoinPoint(4112));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static final void runGlobalLocation(MockLocationActivity$5 proxy, AMapLocationClient mLocationClient, JoinPoint pjp)
            throws Throwable {
        AspectjUtil aspectOf = AspectjUtil.aspectOf();
        Object[] args = {proxy, mLocationClient, pjp};
        aspectOf.handleGlobalLocation(new LocationClientStartRunner(args).linkClosureAndJoinPoint(4112));
    }

    static final void startLocationAdvice(MockLocationActivity$5 callback, AMapLocationClient mLocationClient, JoinPoint pjp) {
        mLocationClient.startLocation();
    }

    @Override
    public void onDenied(String permission) {
        Log.e("MockLocationActivity", "onDenied ACCESS_COARSE_LOCATION");
        // Only a toast follows a denial; no location client is created, so the reading fields on
        // screen stay unchanged.
        ToastUtils.show(activity.getApplicationContext(), "没有授权GPS权限");
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspectjFactory = new Factory("MockLocationActivity.java", MockLocationActivity$5.class);
        startLocationPoint = aspectjFactory.makeSJP(JoinPoint.METHOD_CALL, aspectjFactory.makeMethodSig("1", "startLocation", "com.amap.api.location.AMapLocationClient", "", "", "", "void"), 291);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
