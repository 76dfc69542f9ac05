package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * A keyword the search suggests while the user types (AssociateKeywordEvent carries a list of them).
 */
public class AssociateKeywordModel implements Serializable {
    public String title;

    public String getTitle() {
        return title;
    }
}
