/*
 * A read-only music entry: a long id, a name and an address, with getters only.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class MusicInfoForSelfDO implements Serializable {
    private long id;
    private String name;
    private String url;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
