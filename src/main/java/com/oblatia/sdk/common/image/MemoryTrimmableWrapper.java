/*
 * Forwards Fresco memory trim requests unchanged to one delegate and reports, by reference
 * identity, whether it wraps a given trimmable.
 */
package com.oblatia.sdk.common.image;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;

/**
 * 包装一个MemoryTrimmable，把trim调用转发给它
 */
public class MemoryTrimmableWrapper implements MemoryTrimmable {
    MemoryTrimmable delegate;
    public MemoryTrimmableWrapper(MemoryTrimmable delegate){
        this.delegate = delegate;
    }

    @Override
    public void trim(MemoryTrimType trimType) {
        delegate.trim(trimType);
    }

    public boolean wraps(MemoryTrimmable memoryTrimmable){
        // Uses == rather than equals.
        return delegate == memoryTrimmable;
    }
}
