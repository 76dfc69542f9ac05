/*
 * Event payload for ovulation-paper data whose filled fields depend on the constructor used: one
 * paper with a flag and text, a list, a map of lists with a count, or only a type. Fields the
 * chosen constructor does not set keep their defaults of null, zero or false.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.OvulatePaperDO;

import java.util.List;
import java.util.Map;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: holder for ovulation paper
 */
public class OvulatePaperHolder {
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;


    public OvulatePaperDO paper;
    public List<OvulatePaperDO> papers;
    public Map<String, List<OvulatePaperDO>> paperMap;
    public int count;
    /**
     * Every constructor overwrites this default with its type argument.
     */
    public int type = TYPE_ONE;
    public boolean flag;

    /**
     * No constructor sets checked, so it starts false until a receiver assigns it.
     */
    public boolean checked;
    public String text;

    public OvulatePaperHolder(int type, OvulatePaperDO paper, boolean flag, String text) {
        this.paper = paper;
        this.type = type;
        this.flag = flag;
        this.text = text;
    }

    public OvulatePaperHolder(int type) {
        this.type = type;
    }

    public OvulatePaperHolder(int type, List<OvulatePaperDO> papers) {
        this.papers = papers;
        this.type = type;
    }

    public OvulatePaperHolder(int type, Map<String, List<OvulatePaperDO>> papers, int count) {
        this.paperMap = papers;
        this.count = count;
        this.type = type;
    }
}
