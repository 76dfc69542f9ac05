/*
 * An assistant tab's int type and name; name has no setter, so only deserialization or reflection
 * fills it.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class EarlyEducationAssistantTabModel implements Serializable {
    private int type;
    private String name;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
