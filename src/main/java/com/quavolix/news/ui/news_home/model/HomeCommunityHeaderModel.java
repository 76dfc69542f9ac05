package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * The cards over the community channel's feed (classify 6); the pregnancy home shows none.
 */
public class HomeCommunityHeaderModel implements Serializable {
}
