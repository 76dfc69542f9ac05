package com.oblatia.pregnancy.ybbhome.ui.home.weekchange

import com.oblatia.pregnancy.data.WeekChangeModel

/**
 * The mother's changes of a week were loaded; a null model marks a failed load.
 */
class MotherChangeEvent(val mWeekChangeModel: WeekChangeModel?, val week: Int)
