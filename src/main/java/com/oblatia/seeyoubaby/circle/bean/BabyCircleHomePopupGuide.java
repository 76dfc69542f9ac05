package com.oblatia.seeyoubaby.circle.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The invite popup of the record home: its texts, how many days apart it may show and how many
 * times it may be closed.
 */
public class BabyCircleHomePopupGuide extends LitePalSupport {

    public String title;
    public String subtitle;
    public String tips;
    public int interval_days;
    public int max_close_num;
}
