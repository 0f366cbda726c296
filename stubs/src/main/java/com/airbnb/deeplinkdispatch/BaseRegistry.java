// Stand-in for DeepLinkDispatch's BaseRegistry: holds a module's deep link entries.
package com.airbnb.deeplinkdispatch;

import java.util.List;

public abstract class BaseRegistry {
  protected final List<DeepLinkEntry> registry;
  /**
   * Kept only; the library matches links through it.
   */
  protected final byte[] matchIndex;
  protected final String[] pathSegmentReplacementKeys;

  public BaseRegistry(List<DeepLinkEntry> registry, byte[] matchIndex, String[] pathSegmentReplacementKeys) {
    this.registry = registry;
    this.matchIndex = matchIndex;
    this.pathSegmentReplacementKeys = pathSegmentReplacementKeys;
  }
}
