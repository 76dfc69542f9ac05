package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EarlyEduRecommendContentModel implements Serializable {
    private String more_url;
    private String name;
    private List album_list;

    public List getAlbum_list() {
        return album_list;
    }

    public String getMore_url() {
        return more_url;
    }

    public String getName() {
        return name;
    }
}
