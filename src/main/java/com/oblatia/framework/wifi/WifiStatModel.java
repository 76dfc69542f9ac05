/*
 * Serializable record of one scanned network: SSID, BSSID and an IS_CURRENT flag that starts at 0
 * and is set to 1 for the connected access point. toString renders the fields as JSON with Gson.
 * equals and hashCode use only SSID and BSSID, with two nulls counted as equal, so the flag never
 * affects equality or hashing.
 */
package com.oblatia.framework.wifi;

import android.net.wifi.ScanResult;

import com.google.gson.Gson;

import java.io.Serializable;

public class WifiStatModel implements Serializable {

	private int IS_CURRENT = 0;
	private String SSID;
	private String BSSID;

	public WifiStatModel(ScanResult result) {

		SSID = result.SSID;
		BSSID = result.BSSID;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	public String getSSID() {
		return SSID;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof WifiStatModel)) {
			return false;
		}
		boolean isSameBssid = false;
		boolean isSameSsid = false;
		if (BSSID == null) {
			isSameBssid = ((WifiStatModel) o).getBSSID() == null;
		} else {
			isSameBssid = BSSID.equals(((WifiStatModel) o).getBSSID());
		}

		if (SSID == null) {
			isSameSsid = ((WifiStatModel) o).getSSID() == null;
		} else {
			isSameSsid = SSID.equals(((WifiStatModel) o).getSSID());
		}

		return isSameBssid && isSameSsid;
	}

	@Override
	public int hashCode() {
		int result = SSID == null ? 0 : SSID.hashCode();
		result = 31 * result + (BSSID == null ? 0 : BSSID.hashCode());
		return result;
	}

	public void setSSID(String sSID) {
		SSID = sSID;
	}

	public String getBSSID() {
		return BSSID;
	}

	public int getIS_CURRENT() {
		return IS_CURRENT;
	}

	public void setIS_CURRENT(int iS_CURRENT) {
		IS_CURRENT = iS_CURRENT;
	}

	/**
	 * Unlike setSSID, this setter returns the model itself so calls can be chained.
	 */
	public WifiStatModel setBSSID(String bSSID) {
		BSSID = bSSID;
		return this;
	}
}
