/*
 * Wraps one copywriting bean, set only in the constructor and read through a getter, since the
 * class has no setter.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.CopyWritingDO;

/**
 * 商场文案面板
 */
public class CopyWritingHolder {

    private CopyWritingDO.CopyWritingBean copyWriting;

    public CopyWritingDO.CopyWritingBean getCopyWriting() {
        return copyWriting;
    }

    public CopyWritingHolder(
            CopyWritingDO.CopyWritingBean copyWriting) {
        this.copyWriting = copyWriting;
    }
}
