package com.oblatia.seeyoubaby.circle.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the tags a baby's records were given (the tag page's suggestions, "/v3/record/tag").
 */
public class BabyRecordLabelEntity {

    public List<CustomizeTagItem> list = new ArrayList<>();
}
