package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpectantPackageInfoDO implements Serializable {
    private String image;
    private String content;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
