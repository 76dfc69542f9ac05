package com.oblatia.ecobase.model;

import java.io.Serializable;

/** A category of the shop home's category row, with the link it opens. */
public class SaleCategoryDO implements Serializable {
    public long id;
    public String categroy_name;
    public String redirect_url;
}
