package com.oblatia.ecobase.constants;

/**
 * The shop's fixed links.
 */
public class EcoConstants {

    /** The shop's home page. */
    public static final String HOME_URL = "oblatia:///sale";
}
