/*
 * Response envelope whose data payload is typed as HomeBaby3DDetailDO.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.data

import com.oblatia.pregnancy.data.HomeBaby3DDetailDO

class BabyChangeResponseData : HttpResponseData<HomeBaby3DDetailDO>()
