package com.oblatia.seeyoubaby.circle.activity.event

import com.oblatia.seeyoubaby.circle.bean.AddBabyResultEntity

/**
 * A baby was added (posted by the add-baby screen): the baby list selects it and reloads.
 */
class AddBabyResultEvent(val resultEntity: AddBabyResultEntity?)
