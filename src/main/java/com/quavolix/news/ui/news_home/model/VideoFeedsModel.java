package com.quavolix.news.ui.news_home.model;

import java.util.ArrayList;
import java.util.List;

/** A page of the short video feed as the server answers it: the videos that follow the entry one. */
public class VideoFeedsModel {
    public List<TalkModel> list = new ArrayList<>();
}
