package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpertQASearchHistoryDO implements Serializable {
    public String keyword;

    public String getKeyword() {
        return keyword;
    }
}
