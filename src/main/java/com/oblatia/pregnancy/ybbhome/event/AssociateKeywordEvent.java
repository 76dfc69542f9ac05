/*
 * Carries a list of associate-keyword results in a public field that receivers read directly,
 * since there is no getter.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.AssociateKeywordModel;

import java.util.List;

/**
 * <p>
 * 联想词查询结果事件
 */
public class AssociateKeywordEvent {

    public List<AssociateKeywordModel> keywords;

    public AssociateKeywordEvent(List<AssociateKeywordModel> keywords) {
        this.keywords = keywords;
    }
}
