/*
 * A read-only entry with a long id and a name, without setters.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class MotherDictionaryDateBean implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
