package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A head picture of a shop page and the link it opens.
 */
public class HeadPicModel implements Serializable {
    public long id;
    public String picture;
    public String redirect_url;
}
