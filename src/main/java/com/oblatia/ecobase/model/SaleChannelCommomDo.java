package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The shop home's search-bar word (ISaleHomeView.updateHeadSearchWord). No page reads it, so
 * it has no fields.
 */
public class SaleChannelCommomDo implements Serializable {
}
