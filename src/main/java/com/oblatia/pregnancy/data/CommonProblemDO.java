/*
 * Pairs one common-problem category with its word list. The getters return the stored objects
 * themselves, so edits made through them change this holder, and both start null.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class CommonProblemDO implements Serializable {
    private CommonProblemCateDO cate;
    private List<CommonProblemWordDO> words;

    public CommonProblemCateDO getCate() {
        return cate;
    }

    public List<CommonProblemWordDO> getWords() {
        return words;
    }

    public void setCate(CommonProblemCateDO cate) {
        this.cate = cate;
    }

    public void setWords(List<CommonProblemWordDO> words) {
        this.words = words;
    }
}
