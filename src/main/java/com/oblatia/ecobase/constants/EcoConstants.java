package com.oblatia.ecobase.constants;

/**
 * The shop's fixed links.
 */
public class EcoConstants {

    /** The shop's home page. */
    public static final String HOME_URL = "oblatia:///sale";
    /** A notification's link is opened over https (NotificationUtils). */
    public static final String REDIRECT_REPLACE_FROM = "http://";
    public static final String REDIRECT_REPLACE_TO = "https://";
}
