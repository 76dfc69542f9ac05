package com.oblatia.framework.ui.widgets.expression.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One set of the expression keyboard: id 0 is the built-in emoji set, others are expression sets
 * with their expressions.
 */
public class ExpressionConfigModel {
    public int id;
    public String name;
    public List<ExpressionSubModel> subModels = new ArrayList<ExpressionSubModel>();
}
