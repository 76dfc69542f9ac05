package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * The shop home's top market (ISaleHomeView.updateHomeTopMarket). The pages in the build don't
 * read it yet; its fields come with the page that reads them.
 */
public class SaleHomeMarketModel implements Serializable {
}
