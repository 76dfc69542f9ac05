package com.oblatia.framework.ui.widgets.expression.model;

/**
 * One expression of a downloaded expression set: its name is the text sent for it (e.g. "[gif_hug]").
 */
public class ExpressionSubModel {
    public String name;
}
