/*
 * Read-only event result combining an int type, one PandHDO and two lists of BScanDO scans, all
 * fixed at construction because there are no setters.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.PandHDO;

import java.util.List;

public class PregnancyScanResult {

    private int type;
    private PandHDO pandH;
    private List<BScanDO> firstScans;
    private List<BScanDO> secondScans;

    public int getType() {
        return type;
    }

    public PandHDO getPandH() {
        return pandH;
    }

    public List<BScanDO> getFirstScans() {
        return firstScans;
    }

    public List<BScanDO> getSecondScans() {
        return secondScans;
    }

    /**
     * Lists are stored by reference. Any argument may be null, and the matching getter then
     * returns null.
     */
    public PregnancyScanResult(int type, PandHDO pandH, List<BScanDO> firstScans, List<BScanDO> secondScans) {
        this.type = type;
        this.pandH = pandH;
        this.firstScans = firstScans;
        this.secondScans = secondScans;
    }
}
