package com.oblatia.seeyoubaby.circle.activity.event

/**
 * 啥事也不干的空事件
 */
class NoopEvent
