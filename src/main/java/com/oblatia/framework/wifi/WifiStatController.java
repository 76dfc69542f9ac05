/*
 * Collects nearby Wi-Fi networks for statistics, behind a config switch that collectWifiStat
 * checks first. The getSystemService and getBSSID calls are not made directly. Each builds a join
 * point from a static part, packs its arguments into a closure, and passes the closure to an
 * AspectjUtil method that returns the value. Scan results are reduced to one WifiStatModel per
 * SSID, and the connected access point is marked as current.
 */
package com.oblatia.framework.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WifiStatController {
	private static final String TAG = "Ga-WifiStatController";

	private List<WifiStatModel> wifiStatModels = new ArrayList<WifiStatModel>();
	private static WifiStatController instance;
	private static JoinPoint.StaticPart getSystemServiceStaticPart = null;
	private static JoinPoint.StaticPart getBssidStaticPart = null;

	static {
		// Both static parts are built once when the class loads, so each call only creates a
		// dynamic join point with its caller, target and arguments.
		initStaticParts();
	}

	// Join point descriptions for the woven getSystemService and getBSSID calls
	private static void initStaticParts() {
		Factory factory = new Factory("WifiStatController.java", WifiStatController.class);
		getSystemServiceStaticPart = factory.makeSJP("method-call",
				factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
				"java.lang.Object"), 88);
		getBssidStaticPart = factory.makeSJP("method-call",
				factory.makeMethodSig("1", "getBSSID", "android.net.wifi.WifiInfo", "", "", "", "java.lang.String"), 159);
	}

    /**
     * These advice methods hold the real API calls that the closures finally make. The controller
     * and join point parameters are passed along but not read.
     */
    static final Object getSystemServiceAdvice(final WifiStatController controller, Context context, String service, final JoinPoint joinPoint) {
        return context.getSystemService(service);
    }

    static final String getBssidAdvice(final WifiStatController controller, WifiInfo info, final JoinPoint joinPoint) {
        return info.getBSSID();
    }


    /**
     * Created on the first call; later calls return the same instance.
     */
    public static WifiStatController getInstance() {
		if (instance == null) {
			instance = new WifiStatController();
		}
		return instance;
	}

	private WifiStatController() {
	}

	public void collectWifiStat() {
		// When the statistics config sets closeWifiStat, the method logs and returns before any
		// collection.
		if (GaController.getInstance(AppContext.getContext()).getStatConfig().closeWifiStat) {
			LogUtil.log(TAG, "door close, cancel collect wifi");
			return;
		}

        onWifiCollected();
	}

	private void onWifiCollected() {
	}

	synchronized private List<ScanResult> scanWifiResults(Context context) throws Throwable {
		Context applicationContext = context.getApplicationContext();
		// The join point records this object as caller, the application context as target and
		// WIFI_SERVICE as argument, matching the getSystemService static part.
		JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, applicationContext, Context.WIFI_SERVICE);
		AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
		// The element order must match the order in which GetSystemServiceClosure.run reads state.
		Object[] state = {this, applicationContext, Context.WIFI_SERVICE, joinPoint};
		// Whatever the AspectjUtil handler returns is cast to WifiManager.
		WifiManager wifiManager = (WifiManager) aspectjUtil.location(
				new GetSystemServiceClosure(state).linkClosureAndJoinPoint(4112));
		List<ScanResult> wifiResults = new ArrayList<ScanResult>();
		try {
			List<ScanResult> scanResults = wifiManager.getScanResults();
			// Cached results are used when present. Only a null or empty list triggers startScan
			// and a second read, and startScan returns without waiting for the new scan to finish.
			if (scanResults == null || scanResults.isEmpty()) {
				wifiManager.startScan();
				scanResults = wifiManager.getScanResults();
			}
			// Without results, or after a caught exception, the method returns a fresh empty list
			// rather than null.
			if (scanResults.size() > 0) {
				wifiResults = scanResults;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return wifiResults;
	}

	synchronized private List<WifiStatModel> buildWifiStatModels(WifiInfo wifiInfo, List<ScanResult> wifiResults) {
		// models stays null when wifiResults is null or empty. A non-empty list whose entries all
		// lack an SSID or BSSID yields an empty list instead.
		List<WifiStatModel> models = null;
		List<String> SSIDs = new ArrayList<String>();

		if (wifiResults != null && !wifiResults.isEmpty()) {
			models = new ArrayList<WifiStatModel>();
			String SSID;
			for (ScanResult result : wifiResults) {
				SSID = result.SSID;
				if (!TextUtils.isEmpty(result.BSSID) && !TextUtils.isEmpty(SSID)) {
					// Of entries sharing an SSID, only the first in scan order is kept, so two
					// access points both named "Home" produce one model.
					if (!SSIDs.contains(SSID)) {
                        SSIDs.add(SSID);
                        WifiStatModel wifiStatModel = new WifiStatModel(result);
                        // The connected BSSID is fetched through the closure once for each kept
                        // entry. An entry is marked current only on an exact BSSID match, so a
                        // null wifiInfo leaves every IS_CURRENT at 0.
                        if (wifiInfo != null) {
                            JoinPoint joinPoint = Factory.makeJP(getBssidStaticPart, this, wifiInfo);
                            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
                            // The element order must match the order in which GetBssidClosure.run
                            // reads state.
                            Object[] state = {this, wifiInfo, joinPoint};
                            String bssid = (String) aspectjUtil.handleGlobalGetDeviceInfo(
                                    new GetBssidClosure(state).linkClosureAndJoinPoint(4112));
                            if (result.BSSID.equals(bssid)) {
                                wifiStatModel.setIS_CURRENT(1);
                            }
                        }
                        models.add(wifiStatModel);
                    }
				}
			}
		}

		return models;
	}
}
