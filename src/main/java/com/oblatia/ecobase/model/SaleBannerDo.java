package com.oblatia.ecobase.model;

import java.io.Serializable;

/** A banner of a shop channel: its picture and the link it opens. */
public class SaleBannerDo implements Serializable {
    public long id;
    public String picture_url;
    public String redirect_url;
}
