/*
 * Search keywords for the education pages: word_list holds the words offered for the stage named
 * by stage_name, and EduSearchWordListDO is one searched word with the long id of its user. All
 * fields are plain values behind getters and setters.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class EduSearchKeywordDO implements Serializable {
    private List<String> word_list;
    private String stage_name;

    public String getStage_name() {
        return stage_name;
    }

    public List<String> getWord_list() {
        return word_list;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public void setWord_list(List<String> word_list) {
        this.word_list = word_list;
    }

    /** A searched word, kept in its user's history. */
    public static class EduSearchWordListDO implements Serializable {
        private String word;
        private long userId;

        /**
         * Leaves word null and userId 0 until the setters run.
         */
        public EduSearchWordListDO() {
        }

        /**
         * Sets only the word; userId stays 0 until setUserId is called.
         */
        public EduSearchWordListDO(String word) {
            this.word = word;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
