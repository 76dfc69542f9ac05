package com.oblatia.ecobase.constants;

/**
 * The shop's fixed links.
 */
public class EcoConstants {

    /** The shop's home page. */
    public static final String HOME_URL = "oblatia:///sale";
    /** Where the favourites page sends a user to find goods to keep: the shop's home. */
    public static final String COLLECTION_URL = HOME_URL;
    /** Taobao's home page (the cart's "go shopping" when the server gives no link). */
    public static final String TAOBAO_HOME = "https://h5.m.taobao.com/";
    /** A notification's link is opened over https (NotificationUtils). */
    public static final String REDIRECT_REPLACE_FROM = "http://";
    public static final String REDIRECT_REPLACE_TO = "https://";
    /** The link a coupon's page goes to once the coupon is taken (TaeConpouWebViewActivity: on to the goods). */
    public static final String COUPON_REDIRECT_PATH = "/coupon/redirect";
}
