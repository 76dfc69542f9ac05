/*
 * Feeds a user-editable position into Android's location system through test providers and shows
 * the position that the AMap client reports back. Mock values and provider state are static,
 * shared by the activity, its listener classes and one background thread. startMockLocation looks
 * up the LocationManager, starts MockLocationRunnable once and clears old providers.
 * getUseMockPosition registers the test providers when mock positions are allowed, and the thread
 * then pushes the mock values every second until stopMockLocation removes them. onPostResume sets
 * the buttons from that state and starts AMap updates, asking for location permission first if
 * needed.
 */
package com.oblatia.framework.ui.mock;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MockLocationActivity extends VelmefenActivity {
    private static final String logTag = "MockLocationActivity";
    /**
     * statusText and the three mode buttons are package-private so the listener classes can update
     * them from their click advice.
     */
    TextView statusText = null;

    Button startButton = null;
    Button stopButton = null;
    Button hookDataButton = null;
    private Button openSettingButton = null;
    /**
     * Created lazily in onPostResume, reused across resumes, and released in onDestroy.
     */
    private AMapLocationClient mLocationClient = null;

    private TextView providerText = null;
    private TextView timeText = null;
    private TextView latitudeText = null;
    private TextView longitudeText = null;
    private TextView altitudeText = null;
    private TextView bearingText = null;
    private TextView speedText = null;
    private TextView accuracyText = null;

    /**
     * Package-private so the update-data listener can read them; fillInputFields fills them from
     * the static mock values.
     */
    EditText latitudeEdit = null;
    EditText longitudeEdit = null;
    EditText altitudeEdit = null;
    EditText bearingEdit = null;
    EditText speedEdit = null;
    EditText accuracyEdit = null;

    private static boolean mockStarted = false;
    private static LocationManager locationManager = null;
    private static List<String> mockProviders = null;
    /**
     * Starts true so that the first stopMockLocation call, made from startMockLocation, removes
     * any providers left registered and then sets it to false; getUseMockPosition registers
     * providers only while it is false.
     */
    private static boolean providersAdded = true;
    /**
     * Shared with the listeners and read by onPostResume to choose which buttons to enable.
     */
    static boolean mockEnabled = false;
    private static MockLocationRunnable mockRunnable = null;
    /**
     * Guards startMockLocation against starting a second MockLocationRunnable thread.
     */
    private static boolean threadStarted = false;

    /**
     * Defaults used only until loadSettings overwrites them in onCreate or startHookGpsLocation; a
     * missing preference key loads as 0.0.
     */
    static double mockLatitude = 11.0f;
    static double mockLongitude = 100.0f;
    static double mockAltitude = 30;
    static double mockBearing = 180;
    static double mockSpeed = 20;
    static double mockAccuracy = 0.5f;

    /**
     * Opened in the static initializer from the application context, so it is usable before any
     * activity instance exists, as startHookGpsLocation needs.
     */
    static SharedPreferences prefs = null;

    static {
        prefs = AppContext.getContext().getSharedPreferences("mock_location_sp",
                Context.MODE_PRIVATE);
    }

    /**
     * Static bridges that let the listener classes reach the private instance methods of the same
     * name.
     */
    static double parseFieldValue(MockLocationActivity activity, EditText edit) {
        return activity.parseFieldValue(edit);
    }

    static void showLocation(MockLocationActivity activity, Location location) {
        activity.showLocation(location);
    }

    static void saveHookState(MockLocationActivity activity, boolean isHook) {
        activity.saveHookState(isHook);
    }

    /**
     * Expose the shared static manager and provider list, both null until startMockLocation has
     * run once.
     */
    public LocationManager getLocationManager() {
        return locationManager;
    }

    public List<String> getMockProviders() {
        return mockProviders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test_mock);
        // Loads the saved values before fillInputFields copies them into the edit fields below.
        loadSettings();
        statusText = (TextView) findViewById(R.id.tv_system_mock_position_status);

        openSettingButton = (Button) findViewById(R.id.openSetting);
        startButton = (Button) findViewById(R.id.btn_start_mock);
        stopButton = (Button) findViewById(R.id.btn_stop_mock);

        hookDataButton = (Button) findViewById(R.id.btn_hook_data);
        providerText = (TextView) findViewById(R.id.tv_provider);
        timeText = (TextView) findViewById(R.id.tv_time);
        latitudeText = (TextView) findViewById(R.id.tv_latitude);
        longitudeText = (TextView) findViewById(R.id.tv_longitude);
        altitudeText = (TextView) findViewById(R.id.tv_altitude);
        bearingText = (TextView) findViewById(R.id.tv_bearing);
        speedText = (TextView) findViewById(R.id.tv_speed);
        accuracyText = (TextView) findViewById(R.id.tv_accuracy);

        latitudeEdit = (EditText) findViewById(R.id.ed_latitude);
        longitudeEdit = (EditText) findViewById(R.id.ed_longitude);
        altitudeEdit = (EditText) findViewById(R.id.ed_altitude);
        bearingEdit = (EditText) findViewById(R.id.ed_bearing);
        speedEdit = (EditText) findViewById(R.id.ed_speed);
        accuracyEdit = (EditText) findViewById(R.id.ed_accuracy);
        fillInputFields();

        startButton.setOnClickListener(new MockLocationActivity$1(this));

        stopButton.setOnClickListener(new MockLocationActivity$2(this));

        hookDataButton.setOnClickListener(new MockLocationActivity$3(this));

        openSettingButton.setOnClickListener(new MockLocationActivity$4(this));

        // Only the first call in the process does any work, because startMockLocation returns
        // early once mockProviders exists.
        startMockLocation(this);
    }

    private double parseFieldValue(EditText edit) {
        String text = edit.getText().toString();
        return parseValue(text.trim());
    }

    /**
     * Returns 0.0 for empty text, and also for text that Double.parseDouble rejects, the latter
     * with an error toast; for example, " 12.5 " gives 12.5 after trimming, while "12,5" gives 0.0
     * and a toast.
     */
    private static double parseValue(String text) {
        if (StringUtils.isEmpty(text)) {
            return 0.0;
        }
        text = text.trim();
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            Toast.makeText(AppContext.getContext(), "数据格式错误！！！", Toast.LENGTH_LONG).show();
            return 0.0;
        }
    }

    @Override
    protected void onPostResume() {
        try {
            super.onPostResume();
            // Hidden first and shown again only in the unsupported branch below.
            openSettingButton.setVisibility(View.GONE);

            // Each resume re-checks mock support, which can also register or remove test
            // providers, and saves the hook flag again to match the chosen state.
            if (!getUseMockPosition()) {
                mockEnabled = false;
                saveHookState(false);
                startButton.setEnabled(false);
                stopButton.setEnabled(false);
                hookDataButton.setEnabled(false);
                statusText.setText("不支持模拟位置");
                openSettingButton.setVisibility(View.VISIBLE);
            } else if (mockEnabled) {
                startButton.setEnabled(false);
                saveHookState(true);
                stopButton.setEnabled(true);
                hookDataButton.setEnabled(true);
                statusText.setText("支持模拟位置，已开启模拟");
            } else {
                saveHookState(false);
                startButton.setEnabled(true);
                stopButton.setEnabled(false);
                hookDataButton.setEnabled(false);
                statusText.setText("支持模拟位置，已关闭模拟");
            }

            // Permission is requested only when neither fine nor coarse location is granted; the
            // MockLocationActivity$5 callback then starts its own client.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new MockLocationActivity$5(this));
            } else {
                // Reused across resumes, so repeated onPostResume calls do not create extra
                // clients.
                if (mLocationClient == null) {
                    mLocationClient = new AMapLocationClient(context);
                    mLocationClient.setLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            showLocation(aMapLocation);
                        }
                    });
                }
                // Instead of calling startLocation directly, builds a join point for that call and
                // hands it to AspectjUtil's SDK-init handling through a runner; runGlobalLocation
                // and startLocationAdvice below are this activity's counterparts of the same
                // helpers in MockLocationActivity$5.
                JoinPoint pjp = Factory.makeJP(startLocationPoint, this, mLocationClient);
                AspectjUtil aspectOf = AspectjUtil.aspectOf();
                Object[] args = {this, mLocationClient, pjp};
                aspectOf.handleSDKInit(new LocationClientTeardownRunner(args).linkClosureAndJoinPoint(4112));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void runGlobalLocation(MockLocationActivity activity, AMapLocationClient mLocationClient, JoinPoint pjp)
            throws Throwable {
        AspectjUtil aspectOf = AspectjUtil.aspectOf();
        Object[] args = {activity, mLocationClient, pjp};
        aspectOf.handleGlobalLocation(new LocationClientSetupRunner(args).linkClosureAndJoinPoint(4112));
    }

    static final void startLocationAdvice(MockLocationActivity activity, AMapLocationClient mLocationClient, JoinPoint pjp) {
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and destroys the client, then nulls the field so the null check in onPostResume
        // would create a new client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }

    }

    /**
     * Does its work only while mockProviders is null, so setup happens once per process. It
     * registers gps and lbs as the providers and obtains the LocationManager through AspectjUtil's
     * location handling wrapped around getSystemService. It then removes leftover test providers,
     * starts the feeder thread once, and clears the saved isStart flag when mock positions are
     * unusable.
     */
    private static void startMockLocation(Context context) {
        try {
            if (mockProviders == null) {
                mockProviders = new ArrayList<String>();
                // LocationManager.GPS_PROVIDER is the string gps, which getUseMockPosition matches
                // by name when the system has no such provider.
                mockProviders.add(LocationManager.GPS_PROVIDER);
                mockProviders.add("lbs");
                JoinPoint pjp = Factory.makeJP(getSystemServicePoint, null, context, Context.LOCATION_SERVICE);
                AspectjUtil aspectOf = AspectjUtil.aspectOf();
                Object[] args = {context, Context.LOCATION_SERVICE, pjp};
                locationManager = (LocationManager) aspectOf.location(
                        new ContextLookupRunner(args).linkClosureAndJoinPoint(16));
                // On the first pass providersAdded is still true, so any test providers left from
                // earlier are removed before getUseMockPosition adds them again.
                stopMockLocation();

                if (!threadStarted) {
                    mockRunnable = new MockLocationRunnable();
                    Log.e(logTag, "start thread runnableMockLocation");
                    threadStarted = true;
                    new Thread(mockRunnable).start();
                }

                if (!getUseMockPosition()) {
                    // commit stores the cleared flag at once, so startHookGpsLocation will not
                    // start mocking on the next launch.
                    prefs.edit().putBoolean("isStart", false).commit();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Treats mock positions as usable when the mock_location secure setting is nonzero or the SDK
     * is above LOLLIPOP_MR1. When they are usable and no providers are registered, it adds each
     * entry of mockProviders as a test provider, enables it and marks it available. A failure
     * there returns false, and any false result removes the providers through stopMockLocation. It
     * requires startMockLocation to have run first, because mockProviders and locationManager are
     * used without null checks.
     */
    public static synchronized boolean getUseMockPosition() {
        boolean result = (Settings.Secure.getInt(AppContext.getContext().getContentResolver(), "mock_location", 0) != 0)
                || (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
        if (result && (!providersAdded)) {
            try {
                for (int i = 0; i < mockProviders.size(); i++) {
                    String providerStr = mockProviders.get(i);

                    // A provider the system already has lends its real traits; otherwise fixed
                    // traits are chosen by name. For example, lbs falls to the last branch: no
                    // network, satellite or cell need, with altitude, speed and bearing supported
                    // and 1 for both power and accuracy.
                    LocationProvider provider = locationManager.getProvider(providerStr);
                    if (provider != null) {
                        locationManager.addTestProvider(provider.getName(),
                                provider.requiresNetwork(), provider.requiresSatellite(),
                                provider.requiresCell(), provider.hasMonetaryCost(),
                                provider.supportsAltitude(), provider.supportsSpeed(),
                                provider.supportsBearing(), provider.getPowerRequirement(),
                                provider.getAccuracy());
                    } else {
                        if (providerStr.equals("gps")) {
                            locationManager.addTestProvider(providerStr, true, true, false, false, true, true, true, 3, 1);
                        } else if (providerStr.equals("network")) {
                            locationManager.addTestProvider(providerStr, true, false, true, false, false, false, false, 1, 1);
                        } else {
                            locationManager.addTestProvider(providerStr, false, false, false, false, true, true, true, 1, 1);
                        }
                    }
                    // Each provider is enabled and reported available, stamped with the current
                    // time.
                    locationManager.setTestProviderEnabled(providerStr, true);
                    locationManager.setTestProviderStatus(providerStr, LocationProvider.AVAILABLE,
                            null, System.currentTimeMillis());
                }

                Log.e(logTag, "成功注入Gps Provider");

                // Setting providersAdded lets the feeder thread start pushing locations on its
                // next pass.
                providersAdded = true;
                mockEnabled = true;

                result = true;
            } catch (Exception e) {
                Toast.makeText(AppContext.getContext(), "请在'开发者选项'中设置'示例应用'为模拟位置应用’", Toast.LENGTH_LONG).show();
                result = false;
                // Marks the partial registration so stopMockLocation below removes it.
                providersAdded = true;
                e.printStackTrace();
            }
        }
        if (!result) {
            stopMockLocation();
        }

        return result;
    }

    /**
     * Clears mockEnabled, and when providersAdded is set it removes each provider as a test
     * provider, ignoring per-provider failures; it then resets the thread and started flags.
     * Afterwards the feeder thread idles until providers are added again.
     */
    static synchronized void stopMockLocation() {
        mockEnabled = false;
        Log.e(logTag, "stopMockLocation 停止Mock location");
        if (providersAdded) {
            for (int i = 0; i < mockProviders.size(); i++) {
                String providerStr = mockProviders.get(i);
                try {
                    locationManager.removeTestProvider(providerStr);
                } catch (Exception e2) {
                }
            }
            providersAdded = false;
        }

        threadStarted = false;
        mockStarted = false;
        mockEnabled = false;
    }

    /**
     * Plain getSystemService lookup matching the getSystemService join point built in
     * startMockLocation.
     */
    static final Object getSystemServiceAdvice(Context context, String serviceName, JoinPoint pjp) {
        return context.getSystemService(serviceName);
    }

    private void showLocation(final Location location) {
        Log.e(logTag, "onLocationChanged location : " + location);
        try {
            // Location callbacks may arrive off the UI thread, so the views are updated through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    providerText.setText(location.getProvider());
                    // Formats the fix's epoch-millisecond time using the device's default locale
                    // and time zone.
                    timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime())));
                    latitudeText.setText(location.getLatitude() + " °");
                    longitudeText.setText(location.getLongitude() + " °");
                    altitudeText.setText(location.getAltitude() + " m");
                    bearingText.setText(location.getBearing() + " °");
                    speedText.setText(location.getSpeed() + " m/s");
                    accuracyText.setText(location.getAccuracy() + " m");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the two values are at least 1.0 apart; for example, 30.0 and 31.0 differ, while
     * 30.0 and 30.9 do not.
     */
    private static boolean differsSignificantly(double a, double b) {
        double diff = Math.abs(a - b);
        return diff >= 1.0;
    }

    /**
     * Writes the static mock values into the edit fields, as fillInputFields does; the null check
     * skips the work before onCreate has bound the views.
     */
    private void resetInputFields(Location location) {
        if (latitudeEdit != null) {
            latitudeEdit.setText(mockLatitude + "");
            longitudeEdit.setText(mockLongitude + "");
            altitudeEdit.setText(mockAltitude + "");
            bearingEdit.setText(mockBearing + "");
            speedEdit.setText(mockSpeed + "");
            accuracyEdit.setText(mockAccuracy + "");
        }
    }

    /**
     * Copies the static mock values into the edit fields as text, so 0.5 shows as "0.5"; skipped
     * while latitudeEdit is unbound.
     */
    private void fillInputFields() {
        if (latitudeEdit != null) {
            latitudeEdit.setText(mockLatitude + "");
            longitudeEdit.setText(mockLongitude + "");
            altitudeEdit.setText(mockAltitude + "");
            bearingEdit.setText(mockBearing + "");
            speedEdit.setText(mockSpeed + "");
            accuracyEdit.setText(mockAccuracy + "");
        }
    }

    /**
     * Reads each saved string and parses it: a missing key reads as "0", and a bad value becomes
     * 0.0 with a toast. The keys match those written by the update-data listener.
     */
    private static void loadSettings() {
        mockLatitude = parseValue(prefs.getString("weidu", "0"));
        mockLongitude = parseValue(prefs.getString("jingdu", "0"));
        mockAltitude = parseValue(prefs.getString("gaodu", "0"));
        mockBearing = parseValue(prefs.getString("fangxiang", "0"));
        mockSpeed = parseValue(prefs.getString("sudu", "0"));
        mockAccuracy = parseValue(prefs.getString("acc", "0"));
    }

    /**
     * Runs forever on its own thread. Every second, while holding the class lock, it builds a
     * Location for each provider from the current static mock values and sets it as that
     * provider's test location, skipping the pass while no providers are registered. Any failure
     * removes the providers through stopMockLocation, after which the thread waits for them to be
     * added again.
     */
    private static class MockLocationRunnable implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                    // Same lock as getUseMockPosition and stopMockLocation, so providers are not
                    // added or removed in the middle of a pass.
                    synchronized (MockLocationActivity.class) {
                    if (!providersAdded) {
                        // continue inside the synchronized block releases the lock and returns to
                        // the one-second sleep.
                        continue;
                    }

                    try {
                        for (int i = 0; i < mockProviders.size(); i++) {
                            Location location = new Location(mockProviders.get(i));
                            location.setLatitude(mockLatitude);
                            location.setLongitude(mockLongitude);
                            location.setAltitude(mockAltitude);
                            // Bearing, speed and accuracy are floats in Location, so the doubles
                            // are narrowed.
                            location.setBearing((float) mockBearing);
                            location.setSpeed((float) mockSpeed);
                            location.setAccuracy((float) mockAccuracy);
                            location.setTime(new Date().getTime());
                            // The elapsed-realtime stamp only exists from JELLY_BEAN_MR1 onward,
                            // and setTestProviderLocation expects it on those versions.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                            }
                            locationManager.setTestProviderLocation(mockProviders.get(i), location);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(logTag, "RunnableMockLocation e : " + e.getMessage());
                        MockLocationActivity.stopMockLocation();
                    }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }

    }

    /**
     * Stores under isStartHookGps, a key separate from the isStart flag that startHookGpsLocation
     * reads.
     */
    private void saveHookState(boolean isHook) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isStartHookGps", isHook);
        editor.commit();
    }

    /**
     * Tries the development-settings action, then the Settings app's DevelopmentSettings
     * component, then a third action, stopping at the first that starts; if all three throw,
     * nothing happens.
     */
    final void openDevelopmentSettings() {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
            try {
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
                Intent intent = new Intent();
                intent.setComponent(cn);
                intent.setAction("android.intent.action.View");
                startActivity(intent);
            } catch (Exception ex) {
                try {
                    Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    startActivity(intent);
                } catch (Exception exx) {
                }
            }
        }
    }

    /**
     * Needs no activity instance: only when the saved isStart flag is true does it reload the
     * saved values and run startMockLocation, which does nothing if setup has already happened.
     */
    public static void startHookGpsLocation(Context context) {
        boolean isStart = prefs.getBoolean("isStart", false);
        if (isStart) {
            Log.e(logTag, "开启模拟GPS定位");
            loadSettings();
            startMockLocation(context);
        } else {
            Log.e(logTag, "不开启模拟GPS定位");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onActivityPause(this);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart getSystemServicePoint = null;
    private static JoinPoint.StaticPart startLocationPoint = null;

    /**
     * Builds the static join point parts for the startLocation and getSystemService calls. The
     * static block that calls it comes after the field declarations, so their null initializers
     * run first and are then replaced.
     */
    private static void initJoinPoints() {
        Factory aspect = new Factory("MockLocationActivity.java", MockLocationActivity.class);
        startLocationPoint = aspect.makeSJP(JoinPoint.METHOD_CALL, aspect.makeMethodSig("1", "startLocation", "com.amap.api.location.AMapLocationClient", "", "", "", "void"), 310);
        getSystemServicePoint = aspect.makeSJP(JoinPoint.METHOD_CALL, aspect.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 343);

    }

    static {
        initJoinPoints();
    }
}
