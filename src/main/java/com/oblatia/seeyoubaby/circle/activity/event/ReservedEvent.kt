package com.oblatia.seeyoubaby.circle.activity.event

/**
 * 啥都不干的空事件
 */
class ReservedEvent
