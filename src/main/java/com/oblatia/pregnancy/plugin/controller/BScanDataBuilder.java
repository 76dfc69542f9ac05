/*
 * Copies B-scan form values from a string map into a new BScanUserDataDO, tied to a user id and an
 * upload flag.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.BScanUserDataDO;

import java.util.Map;

import javax.inject.Inject;

/**
 * Controller - BScan业务逻辑<br/>
 * 
 * 
 */
public class BScanDataBuilder extends PregnancyToolBaseController {
	@Inject
	public BScanDataBuilder() {
	}


	/**
	 *  拼装B超录入数据
	 *
	 * @return
	 */
	public BScanUserDataDO buildBScanData(Map<String, String> mData, long uid,boolean isupload){
		BScanUserDataDO data =new BScanUserDataDO();
		data.setIsUpLoad(isupload);
		// A missing week becomes 0, and a non-numeric week throws NumberFormatException; mData
		// itself must not be null.
		if(mData.get("week") == null)
			data.setWeek(0);
		else
			data.setWeek(Integer.valueOf(mData.get("week")));
		// The other values are stored as raw strings, null when the key is absent; the key "s/d"
		// feeds setS2d.
		data.setBpd(mData.get("bpd"));
		data.setHc(mData.get("hc"));
		data.setAc(mData.get("ac"));
		data.setFl(mData.get("fl"));
		data.setHl(mData.get("hl"));
		data.setOfd(mData.get("ofd"));
		data.setCrl(mData.get("crl"));
		data.setH(mData.get("h"));
		data.setAfi(mData.get("afi"));
		data.setS2d(mData.get("s/d"));
		data.setDvp(mData.get("dvp"));
		data.setEfw(mData.get("efw"));
		data.setUserId(uid);

		return data;
	}

}
