package com.oblatia.message.model;

/**
 * A row of a list the user can pick rows of in edit mode (the official accounts list).
 */
public interface Selectable {
    boolean isSelect();

    void setSelect(boolean select);
}
