package com.oblatia.framework.share;

import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * Lets a caller replace or adjust the share info for the chosen share type.
 */
public interface ShareChooser {
    BaseShareInfo onChoose(ShareType share_media, BaseShareInfo shareinfo);
}
