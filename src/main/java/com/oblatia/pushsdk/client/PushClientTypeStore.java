/*
 * Keeps the chosen push channel type and its base type in a prefs store named
 * new_push_client_type_sp, along with a first-install flag and a timestamp used for daily
 * re-checks. It also holds an in-memory map of registration ids for each channel. The type getters
 * prefer the in-memory fields and fall back to stored values while a field still holds
 * PushChannelType.DEFAULT, so a new instance reads what an earlier one saved. isTypeExpired and
 * recordTypeTime share the timestamp key: a missing stamp, or one at least a day old by
 * DateUtils2, counts as expired and is rewritten at once. Registration ids are not written to
 * prefs; they live only as long as this instance and can be turned into JSON with regIdsToJson.
 */
package com.oblatia.pushsdk.client;

import android.content.Context;

import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pushsdk.PushChannelType;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClientTypeStore {
	private static final String PREFS_NAME = "new_push_client_type_sp";

	private static final String CLIENT_TYPE_KEY = "new_push_client_type";
	private static final String CLIENT_BASE_TYPE_KEY = "new_push_client_base_type";
	private static final String CLIENT_TYPE_TIME_KEY = "new_push_client_type_time";
	/**
	 * 是否首次安装的key
	 * */
	private static final String FIRST_INSTALL_KEY = "new_push_client_first_install";
	private static final String XIAOMI_REG_ID_KEY = "xiaomi_reg_id";
	private static final String JPUSH_REG_ID_KEY = "jpush_reg_id";
	private static final String OPPO_REG_ID_KEY = "oppo_reg_id";
	private static final String VIVO_REG_ID_KEY = "vivo_reg_id";
	private static final String HUAWEI_REG_ID_KEY = "huawei_reg_id";
	/**
	 * DEFAULT means nothing has been set through this instance yet, which sends the getters to the
	 * prefs instead.
	 */
	private int clientType = PushChannelType.DEFAULT;
	private int clientBaseType = PushChannelType.DEFAULT;
	private MMKVStore prefs = null;
	/**
	 * Keyed by the *_REG_ID_KEY constants, and held only in memory.
	 */
	private HashMap<String,String> regIds=new HashMap<String, String>();// 所有push通道的reg_id
	private Context context = null;
	public PushClientTypeStore(Context context) {
		this.context = context;
		prefs = new MMKVStore(context,PREFS_NAME,true);
	}

	public int getClientType() {
		if(clientType!=PushChannelType.DEFAULT){
			return clientType;
		}
		// With no client type stored, it falls back to the stored base type, and with neither, to
		// JPUSH; e.g. a base type saved as OPPO and no client type gives OPPO.
		return prefs.getInt(CLIENT_TYPE_KEY, prefs.getInt(CLIENT_BASE_TYPE_KEY, PushChannelType.JPUSH));
	}
	public int getClientBaseType() {
		if(clientBaseType!=PushChannelType.DEFAULT){
			return clientBaseType;
		}
		return prefs.getInt(CLIENT_BASE_TYPE_KEY, PushChannelType.JPUSH);
	}
	
	private Calendar getTypeTimeCalendar() {
		// -1 stands for a stamp that was never written, and the context is passed through to
		// MMKVStore.getLong.
		long  time = prefs.getLong(CLIENT_TYPE_TIME_KEY,context, -1L);
		if(time == -1)//首次使用该功能，缓存过期
			return null;
	    Calendar calendar = Calendar.getInstance();  
	    calendar.setTimeInMillis(time);
		return calendar;
	}

	/**
	 * Both setters update the field and the prefs together, so a getter in this instance or in a
	 * later one sees the new value.
	 */
	public void setClientType(int loginType) {
		this.clientType = loginType;
		prefs.putInt(CLIENT_TYPE_KEY, loginType);
	}

	public void setClientBaseType(int loginType) {
		this.clientBaseType = loginType;
		prefs.putInt(CLIENT_BASE_TYPE_KEY, loginType);
	}
	
	public boolean isFirstInstall(){
		// Defaults to true, so every read reports a first install until setFirstInstall(false) is
		// called.
		return prefs.getBoolean(FIRST_INSTALL_KEY, true);
	}
	
	public void setFirstInstall(boolean isfirst){
		prefs.putBoolean(FIRST_INSTALL_KEY, isfirst);
	}

	/**
	 * 检测记录的时间是否已超过一天，如果是首次操作，也记录一下
	 * @return
	 */
	public boolean isTypeExpired() {
		// Both expired branches rewrite the stamp to now, so a second call right after an expired
		// one returns false; any exception from the date helper is printed and reported as not
		// expired.
		try {
			Calendar cacheDate = getTypeTimeCalendar();
			if(cacheDate == null){
				recordTypeTime();
				return true;
			}
			
			int days = DateUtils2.daysBetweenCalendars(cacheDate,Calendar.getInstance());
			
			if(days >= 1){
				recordTypeTime();
				return true;
			}
			
		} catch (Exception e) {           
		    e.printStackTrace(); 
		}         
		return false;
		
	}
	
	/**
	 * 记录下操作时间
	 */
	public void recordTypeTime() {
		// Uses wall-clock millis, so changing the device clock shifts when isTypeExpired next
		// reports expiry.
		prefs.putLong(CLIENT_TYPE_TIME_KEY, System.currentTimeMillis());
	}
	

	/**
	 * Each setter overwrites that channel's entry, and a null id is kept as a null value.
	 */
	public void setXiaomiRegId(String regId) {
		regIds.put(XIAOMI_REG_ID_KEY, regId);
	}
	public void setJpushRegId(String regId) {
		regIds.put(JPUSH_REG_ID_KEY, regId);
	}

	public void setOppoRegId(String regId) {
		regIds.put(OPPO_REG_ID_KEY, regId);
	}

	public void setHuaweiRegId(String regId) {
		regIds.put(HUAWEI_REG_ID_KEY, regId);
	}

	public String getOppoRegId() {
		return regIds.get(OPPO_REG_ID_KEY);
	}

	public void setVivoRegId(String regId) {
		regIds.put(VIVO_REG_ID_KEY, regId);
	}

	public String getVivoRegId() {
		return regIds.get(VIVO_REG_ID_KEY);
	}

	
	public String getJpushRegId() {
		return regIds.get(JPUSH_REG_ID_KEY);
	}
	public String getXiaomiRegId() {
		return regIds.get(XIAOMI_REG_ID_KEY);
	}

	public String getHuaweiRegId() {
		return regIds.get(HUAWEI_REG_ID_KEY);
	}

	/**
	 * Maps a PushChannelType constant to its id; a known platform with no id yet gives null, while
	 * any other platform value gives an empty string.
	 */
	public String getRegIdByPlatform(int platform){
		if(platform == PushChannelType.XIAOMI){
			return getXiaomiRegId();
		}else if(platform == PushChannelType.JPUSH){
			return getJpushRegId();
		} else if (platform == PushChannelType.OPPO) {
			return getOppoRegId();
		} else if (platform == PushChannelType.VIVO) {
			return getVivoRegId();
		} else if (platform == PushChannelType.HUAWEI) {
			return getHuaweiRegId();
		}
		return "";
	}

	/**
	 * Returns the live map itself, so entries the caller adds or removes are seen by every getter
	 * here.
	 */
	public HashMap<String,String> getRegIds(){
		return regIds;
	}

	/**
	 * Builds one object keyed by the reg-id constant names, e.g. {"jpush_reg_id":"abc"}; org.json
	 * drops keys whose value is null, and an empty map gives {}.
	 */
	public String regIdsToJson(){
		Iterator<String> regIdKeys = regIds.keySet().iterator();
		JSONObject obj = new JSONObject();
		while(regIdKeys.hasNext()){
			String key = regIdKeys.next();
			String value = regIds.get(key);
			try {
				obj.put(key,value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj.toString();
	}
}
