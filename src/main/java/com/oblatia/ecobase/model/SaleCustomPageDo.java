package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A channel header's own web block: shown only with a height above 0.
 */
public class SaleCustomPageDo implements Serializable {
    public int height;
}
