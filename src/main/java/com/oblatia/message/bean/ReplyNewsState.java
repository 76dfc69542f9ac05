package com.oblatia.message.bean;

import com.oblatia.message.db.ReplyNewsDetailsDo;

import java.util.List;

/**
 * No constructor: details stays null until it is assigned.
 */
public class ReplyNewsState {

    /**
     * 最新的 reply news 是否展示
     */
    public boolean visible;
    /**
     * 最新的 reply news details
     */
    public List<ReplyNewsDetailsDo> details;
}
