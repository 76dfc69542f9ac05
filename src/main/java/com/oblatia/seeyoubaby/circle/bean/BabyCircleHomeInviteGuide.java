package com.oblatia.seeyoubaby.circle.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The invite guide of the record home: shown while the baby has at most max_followers relatives,
 * at most once every interval_days days.
 */
public class BabyCircleHomeInviteGuide extends LitePalSupport {

    public String title;
    public String tips;
    public int max_followers;
    public int interval_days;

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }
}
