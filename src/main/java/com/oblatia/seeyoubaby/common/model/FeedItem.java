package com.oblatia.seeyoubaby.common.model;

/**
 * 模拟测试的 实体
 * 
 *
 */
public class FeedItem {
}
