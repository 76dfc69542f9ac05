/*
 * Six public fields, two ints and four strings, set and read directly; there are no accessors.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeRecentAttationStaticDO implements Serializable {
    public int code;
    public int func;
    public String key_id;
    public String tips_id;
    public String week_month;
    public String pregnancy_mode;
}
