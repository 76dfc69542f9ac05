package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * The shop home's top market (ISaleHomeView.updateHomeTopMarket). No page reads it, so it
 * has no fields.
 */
public class SaleHomeMarketModel implements Serializable {
}
