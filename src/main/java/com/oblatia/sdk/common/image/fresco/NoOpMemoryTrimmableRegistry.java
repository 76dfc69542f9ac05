package com.oblatia.sdk.common.image.fresco;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

/**
 * A no op registry for {@link MemoryTrimmable} that does nothing.
 *
 */
public class NoOpMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

  /**
   * Registrations are dropped, so trimmables handed to this registry never receive trim calls from
   * it.
   */
  @Override
  public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
  }

  @Override
  public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
  }
}
