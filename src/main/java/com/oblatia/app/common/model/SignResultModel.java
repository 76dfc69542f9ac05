package com.oblatia.app.common.model;

import java.io.Serializable;

/**
 * The result of a sign-in in the shop: the coins it earned (signPoint), which the shop home's
 * top-right coin shows.
 */
public class SignResultModel implements Serializable {
    public int signPoint;
}
