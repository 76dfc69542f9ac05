/*
 * Single-method check that reports whether replying to a comment is allowed.
 */
package com.quavolix.news.view;

/**
 * 回复评论的开关
 */
public interface ReplyGate {

    boolean canReply();
}
