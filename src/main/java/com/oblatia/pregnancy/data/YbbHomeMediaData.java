package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** A media item of the home's panels, with its dimensions. */
public class YbbHomeMediaData implements Serializable {
    public List<MediaDimensionDO> dimensions;
}
