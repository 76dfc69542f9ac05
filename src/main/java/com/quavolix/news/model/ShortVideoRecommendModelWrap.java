package com.quavolix.news.model;

import java.io.Serializable;

/**
 * The page of recommendations under a short video (NewNewsApi.getRecommendNews); no caller reads
 * its fields yet.
 */
public class ShortVideoRecommendModelWrap implements Serializable {
}
