/*
 * Carries B-scan checkup data in one of two shapes: two scan lists with a mode and count, or a
 * name with a mode and count.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.BScanDO;

import java.util.List;

/**
 * b超产检面板
 */
public class BScanHolder {

    public static final int TYPE_FIRST = 2;
    public static final int TYPE_SECOND = 3;

    public BScanHolder(int count, int mode, List<BScanDO> scanList, List<BScanDO> otherScanList) {
        this.scanList = scanList;
        this.otherScanList = otherScanList;
        this.mode = mode;
        this.count = count;
    }

    public BScanHolder(int mode, String name, int count) {
        this.name = name;
        this.mode = mode;
        this.count = count;
    }

    /**
     * Both constructors assign mode, so this initializer of 0 is always overwritten.
     */
    public int mode = 0;
    public String name;
    public List<BScanDO> scanList;
    public List<BScanDO> otherScanList;
    public int count;
}
