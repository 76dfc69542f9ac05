package com.oblatia.framework.ui.widgets.expression.model;

/**
 * A cell of the expression picker: type 1 an emoji, 3 the delete button, 4 an empty cell, with the
 * emoji it shows.
 */
public class ExpressionModel {
    public int type;
    public EmojiModel emojiModel;
}
