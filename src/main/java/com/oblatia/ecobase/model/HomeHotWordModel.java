package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of hot words shown among goods: the list position it goes at, its title and its words.
 */
public class HomeHotWordModel implements Serializable {
    public int position;
    public String prompt_top;
    public List<HotWordList> hot_word_list;

    public static class HotWordList implements Serializable {
        public String word;
        public String redirect_url;
        public boolean is_high_light;
    }
}
