package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecomain.entitys.ClassifyMarketModel;
import com.oblatia.ecomain.entitys.ClassifyModel;

import java.util.List;

/**
 * The categories page as its presenter drives it.
 */
public interface IClassifyView {

    /** Never empty. */
    void updateClassify(List<ClassifyModel> classifyList);

    void updateKeyword(ClassifyMarketModel.ClassifyKeywordModel keywordModel);

    /** A LoadingView status (hidden, loading, no data, retry) and its text. */
    void updateLoading(int status, String content);
}
