/*
 * A read-only entry holding only a name.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class MotherDictionaryIndexBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
