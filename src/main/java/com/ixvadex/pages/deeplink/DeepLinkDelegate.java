/*
 * Wraps the one app registry in a single-element list for DeepLinkDispatch's base delegate, which
 * matches and dispatches the URIs.
 */
package com.ixvadex.pages.deeplink;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;
import com.airbnb.deeplinkdispatch.BaseRegistry;

import java.util.Arrays;
import java.util.Map;

public final class DeepLinkDelegate extends BaseDeepLinkDelegate {
  public DeepLinkDelegate(AppDeepLinkModuleRegistry registry) {
    super(Arrays.<BaseRegistry>asList(registry));
  }

  /**
   * Passes pathReplacements to the base delegate together with the same one-registry list.
   */
  public DeepLinkDelegate(AppDeepLinkModuleRegistry registry, Map<String, String> pathReplacements) {
    super(Arrays.<BaseRegistry>asList(registry), pathReplacements);
  }
}
