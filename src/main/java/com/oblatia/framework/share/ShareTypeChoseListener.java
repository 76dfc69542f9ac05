package com.oblatia.framework.share;

import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * Told which platform the user picked in the share dialog; answers the info to share there (or
 * null to share nothing).
 */
public interface ShareTypeChoseListener {
    BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo);
}
