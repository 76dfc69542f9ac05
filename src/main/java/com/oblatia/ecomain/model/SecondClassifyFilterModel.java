package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The filter tags of a second-level category (SlidingRightDialog): groups of tags, each group
 * under its name.
 */
public class SecondClassifyFilterModel implements Serializable {
    public ArrayList<TagsModel> allTagsList;

    public static class TagsModel implements Serializable {
        public String tagsName;
        public ArrayList<TagInfoModel> tagInfoList;
    }

    public static class TagInfoModel implements Serializable {
        public String tagName;
    }
}
