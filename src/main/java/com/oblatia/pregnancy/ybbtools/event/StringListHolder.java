/*
 * Event payload wrapping a list of names. The constructor and setNames store the given reference
 * without copying, so either may leave it null.
 */
package com.oblatia.pregnancy.ybbtools.event;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: list of strings
 */
public class StringListHolder {

    private List<String> names;

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public StringListHolder(List<String> names) {
        this.names = names;
    }
}
