package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * The hot words for a search: the first group shows above the results, the others among them.
 */
public class SearchHotWordModel implements Serializable {
    public List<HomeHotWordModel> hot_word_group;
}
