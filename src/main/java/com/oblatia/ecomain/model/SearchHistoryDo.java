package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * One word the user searched, kept on the device, latest first.
 */
public class SearchHistoryDo implements Serializable {
    public String searchWord;

    public SearchHistoryDo() {
    }

    public SearchHistoryDo(String searchWord) {
        this.searchWord = searchWord;
    }
}
