package com.oblatia.seeyoubaby.circle.activity.event

/**
 * @describe： 关键字key
 */
class LookupKey(var key:String)
