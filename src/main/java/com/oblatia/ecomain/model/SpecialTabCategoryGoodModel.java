package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * The data type of a brand special's goods pages (ISpecialTabCategoryPresenterView's type); its
 * callers read no member of it.
 */
public class SpecialTabCategoryGoodModel implements Serializable {
}
