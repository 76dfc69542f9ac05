package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CommonProblemWordDO implements Serializable {
    private String word;
    private int id;
    private String commonProblemCateDOId;

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public void setCommonProblemCateDOId(String commonProblemCateDOId) {
        this.commonProblemCateDOId = commonProblemCateDOId;
    }
}
