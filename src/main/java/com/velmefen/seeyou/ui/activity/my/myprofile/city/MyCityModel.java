package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import java.io.Serializable;

/**
 * One row of the city list: a letter group's header or a city (city_type, see CityDataManager),
 * with its id and the names the list sorts and searches by. Cached as a serialized list.
 */
public class MyCityModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int city_type;
    public String city_id;
    public String city_zh_name;
    public String city_py_name;
    public String city_initial_name;

    public int getCity_type() {
        return city_type;
    }

    public String getCity_zh_name() {
        return city_zh_name;
    }

    public String getCity_py_name() {
        return city_py_name;
    }

    public String getCity_initial_name() {
        return city_initial_name;
    }
}
