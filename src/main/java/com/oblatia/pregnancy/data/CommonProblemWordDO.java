/*
 * One searchable word with its own id and the id of a common-problem category.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class CommonProblemWordDO implements Serializable {
    private String word;
    private int id;
    /**
     * The category link is a copied int, so changing that category's id later does not update this
     * value.
     */
    private int commonProblemCateDOId;

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public void setCommonProblemCateDOId(int commonProblemCateDOId) {
        this.commonProblemCateDOId = commonProblemCateDOId;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setId(int id) {
        this.id = id;
    }
}
