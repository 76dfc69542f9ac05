package com.quavolix.news.event;

/**
 * A page of the novel's chapters was asked for (NovelProtocol.novelChapter(page, pagesize)): the page
 * and its size, for whoever lists the chapters.
 */
public class PageEvent {
    public final int page;
    public final int pagesize;

    public PageEvent(int page, int pagesize) {
        this.page = page;
        this.pagesize = pagesize;
    }
}
