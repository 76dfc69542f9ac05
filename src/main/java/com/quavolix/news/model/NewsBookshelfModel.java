package com.quavolix.news.model;

import java.io.Serializable;

/** The body of a bookshelf update (NewNewsApi.updateBookshelf); no caller fills it yet. */
public class NewsBookshelfModel implements Serializable {
}
