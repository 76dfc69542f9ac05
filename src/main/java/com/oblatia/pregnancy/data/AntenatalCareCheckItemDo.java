package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** One item an antenatal check looks at, with the page that explains it. */
public class AntenatalCareCheckItemDo implements Serializable {
    private String ci_name;
    private String url;

    public String getCi_name() {
        return ci_name;
    }

    public void setCi_name(String ci_name) {
        this.ci_name = ci_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
