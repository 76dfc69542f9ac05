package com.oblatia.seeyoubaby.circle.activity.event

import com.oblatia.seeyoubaby.baseservice.account.BabyListItem

/** A baby was chosen to be shown (babyItem): the baby list selects it, an open add-baby screen closes. */
class BabySelectedEvent(val babyItem: BabyListItem?)
