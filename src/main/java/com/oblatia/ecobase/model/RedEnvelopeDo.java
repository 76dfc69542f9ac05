package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * A red-envelope (coupon) notice of the shop: the picture it shows.
 */
public class RedEnvelopeDo implements Serializable {
    public String pictureUrl;
}
