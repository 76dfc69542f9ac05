/*
 * Carries one week's change model, which is null when none arrived, together with that week's
 * number.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological

import com.oblatia.pregnancy.data.WeekChangeModel

class BabyPhysiologicalEvent(val model: WeekChangeModel?, val week: Int)
