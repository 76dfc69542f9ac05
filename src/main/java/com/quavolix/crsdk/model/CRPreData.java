package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A pre-fetched ad material: its plan, material id, urls and expiry time.
 */
public class CRPreData implements Serializable {
    public String planid;
    public int material_id;
    public List<String> material_url;
    public String expire_at;
}
