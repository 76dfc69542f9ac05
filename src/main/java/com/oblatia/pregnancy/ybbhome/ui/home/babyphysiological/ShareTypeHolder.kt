/*
 * Holds one ShareType value, fixed at construction.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological

import com.oblatia.framework.share.ShareType

class ShareTypeHolder(val type: ShareType)
