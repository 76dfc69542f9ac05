package com.oblatia.seeyoubaby.circle.activity.event

import com.oblatia.seeyoubaby.baseservice.account.BabyListItem

/**
 * @describe： 宝宝列表信息通知
 */
class BabyListEvent(val babyListItem: BabyListItem)
