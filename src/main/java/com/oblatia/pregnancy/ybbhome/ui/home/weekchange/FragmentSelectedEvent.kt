package com.oblatia.pregnancy.ybbhome.ui.home.weekchange

/**
 * The week page at this position was selected.
 */
class FragmentSelectedEvent(val position: Int)
