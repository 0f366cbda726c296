// Stand-in for DeepLinkDispatch's BaseDeepLinkDelegate: holds the registries and path replacements it is built with.
package com.airbnb.deeplinkdispatch;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BaseDeepLinkDelegate {
  protected final List<? extends BaseRegistry> registries;
  protected final Map<String, String> pathSegmentReplacements;

  public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries) {
    this(registries, Collections.<String, String>emptyMap());
  }

  public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries, Map<String, String> pathSegmentReplacements) {
    this.registries = registries;
    this.pathSegmentReplacements = pathSegmentReplacements;
  }
}
