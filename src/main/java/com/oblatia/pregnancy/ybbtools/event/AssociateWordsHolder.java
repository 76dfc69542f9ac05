/*
 * Pairs a search keyword with the associated words found for it; the constructor's keyWord
 * parameter is stored in the field word.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.AssociateWordDO;

import java.util.List;

public class AssociateWordsHolder {
    /** 搜索的关键字 */
    public String word;
    /** 搜索到的联想词 */
    public List<AssociateWordDO> wordList;
    public AssociateWordsHolder(String keyWord, List<AssociateWordDO> wordList) {
        this.word = keyWord;
        this.wordList = wordList;
    }
}
