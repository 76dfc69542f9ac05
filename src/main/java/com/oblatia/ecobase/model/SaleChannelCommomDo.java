package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The shop home's search-bar word (ISaleHomeView.updateHeadSearchWord). The pages in the build
 * don't read it yet; its fields come with the page that reads them.
 */
public class SaleChannelCommomDo implements Serializable {
}
