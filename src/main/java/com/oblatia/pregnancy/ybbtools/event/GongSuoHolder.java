/*
 * Event payload carrying a list of GongSuoDO items with an int type. The constructor takes the
 * type first, and nothing here ties it to the MODE values.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.GongSuoDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: holder for gongsuo
 */
public class GongSuoHolder {

    public static int MODE_SECOND = 2;
    public static int MODE_FIRST = 1;

    public List<GongSuoDO> items;
    public int type;

    public GongSuoHolder(int type, List<GongSuoDO> items) {
        this.items = items;
        this.type = type;
    }
}
