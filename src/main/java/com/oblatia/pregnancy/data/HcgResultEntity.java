/*
 * Read-only holder of a single default_search string, with no setter.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HcgResultEntity implements Serializable {
    private String default_search;

    public String getDefault_search() {
        return default_search;
    }
}
