package com.quavolix.news.model.baobaoji;

import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.ArrayList;
import java.util.List;

/** One page of the baby app's news stream, as BbjNewsController reads it from the news home answer. */
public class BbjNewsModel {
    public int time;
    public int news_time;
    public int nums;
    public int page;
    public List<TalkModel> items = new ArrayList<>();
}
