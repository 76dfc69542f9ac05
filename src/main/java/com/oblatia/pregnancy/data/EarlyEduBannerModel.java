package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class EarlyEduBannerModel implements Serializable {
    private String banner;

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
