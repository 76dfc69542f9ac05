package com.oblatia.pregnancy.ybbhome.ui.home.weekchange

import com.oblatia.framework.share.ShareType

/**
 * A week page's share button asks to share the page to this platform.
 */
class ShareTrigEvent(val type: ShareType)
