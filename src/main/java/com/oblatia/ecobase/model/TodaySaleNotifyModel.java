package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A "today's sale" notice of the shop home (ISaleHomeBStyleView.updataNotify), shown at the page's
 * bottom by TodaySaleNotifyAdController: its text and the link a tap opens.
 */
public class TodaySaleNotifyModel implements Serializable {
    public String content;
    public String redirect_url;
}
