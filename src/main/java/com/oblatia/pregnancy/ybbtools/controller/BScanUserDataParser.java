/*
 * Builds a BScanUserDataDO from a map of string values keyed by measurement name, tagging it with
 * the given user id and upload flag; every measurement except week is copied as a raw string.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

import java.util.Map;

import javax.inject.Inject;

public class BScanUserDataParser extends PregnancyToolBaseController {
    @Inject
    public BScanUserDataParser() {
    }

    /**
     * 解析数据
     *
     * @param dataStrMap
     */
    public BScanUserDataDO parseBScanUserData(Map<String, String> dataStrMap, long userId, boolean isUpLoad) {
        BScanUserDataDO bScanUserDataDO = new BScanUserDataDO();
        bScanUserDataDO.setIsUpLoad(isUpLoad);
        // A missing week becomes 0; a week that is present but not numeric makes Integer.valueOf
        // throw NumberFormatException.
        if (dataStrMap.get("week") == null) {
            bScanUserDataDO.setWeek(0);
        } else {
            bScanUserDataDO.setWeek(Integer.valueOf(dataStrMap.get("week")));
        }
        bScanUserDataDO.setBpd(dataStrMap.get("bpd"));
        bScanUserDataDO.setHc(dataStrMap.get("hc"));
        bScanUserDataDO.setAc(dataStrMap.get("ac"));
        bScanUserDataDO.setFl(dataStrMap.get("fl"));
        bScanUserDataDO.setHl(dataStrMap.get("hl"));
        bScanUserDataDO.setOfd(dataStrMap.get("ofd"));
        bScanUserDataDO.setCrl(dataStrMap.get("crl"));
        bScanUserDataDO.setH(dataStrMap.get("h"));
        bScanUserDataDO.setAfi(dataStrMap.get("afi"));
        // The map key read here is "s/d", not "s2d".
        bScanUserDataDO.setS2d(dataStrMap.get("s/d"));
        bScanUserDataDO.setDvp(dataStrMap.get("dvp"));
        bScanUserDataDO.setEfw(dataStrMap.get("efw"));

        bScanUserDataDO.setUserId(userId);
        return bScanUserDataDO;
    }
}
