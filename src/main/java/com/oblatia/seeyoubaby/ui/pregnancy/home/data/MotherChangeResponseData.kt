/*
 * Response envelope whose data payload is typed as MotherTipsDO.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data

import com.oblatia.pregnancy.data.MotherTipsDO

class MotherChangeResponseData : HttpResponseData<MotherTipsDO>()
