/*
 * Bundles the data for an encyclopedia listing: a list of modes, a list of keyword lists, a list
 * of categories, an Integer-to-Integer map and a selected int. The constructor stores each
 * reference as given, but its parameter order differs from the field order, so callers must pass
 * modes, keyword lists, categories, map, then selected.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaCategoryDO;
import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaModeDO;

import java.util.List;
import java.util.TreeMap;

public class EncyclopediaListEvent {
    public List<List<String>> keywordLists = null;
    /**
     * A TreeMap keeps its keys in ascending order, so iterating levelMap visits entries sorted by
     * key.
     */
    public TreeMap<Integer, Integer> levelMap = null;
    public List<EncyclopediaModeDO> modes = null;
    public List<EncyclopediaCategoryDO> categories = null;
    public int selected = 0;

    public EncyclopediaListEvent(List<EncyclopediaModeDO> modes, List<List<String>> keywordLists, List<EncyclopediaCategoryDO> categories, TreeMap<Integer, Integer> levelMap, int selected) {
        this.modes = modes;
        this.keywordLists = keywordLists;
        this.levelMap = levelMap;
        this.categories = categories;
        this.selected = selected;
    }
}
