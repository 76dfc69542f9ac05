package com.quavolix.news.model;

import java.io.Serializable;

/** The partner app a news video comes from: its name, icon, package and where to download it. */
public class NewsPartnerModel implements Serializable {
    public String name;
    public String iconUrl;
    public String packageName;
    public String downloadUrl;
}
