package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A dimension of a home media item: dimension 324 tells a story ("gs") from music ("yy"). */
public class MediaDimensionDO implements Serializable {
    public int dim_id;
    public String dim_value;
}
