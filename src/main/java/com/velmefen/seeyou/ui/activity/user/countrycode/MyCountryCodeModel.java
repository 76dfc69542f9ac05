package com.velmefen.seeyou.ui.activity.user.countrycode;

import java.io.Serializable;

/**
 * One row of the country-code list: a letter group's header (type 1) or a country with its
 * calling code (type 2), with the names the list sorts and searches by. Cached as a serialized list.
 */
public class MyCountryCodeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int country_code_type;
    public String country_code_zh_name;
    public String country_code_py_name;
    public String country_code_initial_name;
    public String country_code;
}
