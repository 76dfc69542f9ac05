package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EduSearchKeywordDO implements Serializable {
    private List word_list;
    private String stage_name;

    public String getStage_name() {
        return stage_name;
    }

    public List getWord_list() {
        return word_list;
    }

    public static class EduSearchWordListDO implements Serializable {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
