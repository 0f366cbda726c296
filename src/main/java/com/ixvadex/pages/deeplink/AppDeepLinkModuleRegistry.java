/*
 * Declares the app's deep link patterns for the DeepLinkDispatch library and passes them to its
 * base registry, which the delegate in this package wraps to match incoming URIs. Each of the
 * seventeen entries is a class-type entry that targets the splash activity, so that activity
 * receives every matched link and must read the captured placeholder values itself.
 */
package com.ixvadex.pages.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.base.Utils;

import java.util.Arrays;
import java.util.Collections;

/**
 * Registers the app's deep link URIs, all handled by the splash activity.
 */
public final class AppDeepLinkModuleRegistry extends BaseRegistry {
  public AppDeepLinkModuleRegistry() {
    // The entry list is wrapped as unmodifiable before it reaches the base class, so it rejects
    // adds and removes after construction. Placeholders in braces, such as transactionCode or
    // booking_id, are captured from a matched URI as named parameters. The custom-scheme patterns
    // come in pairs under both courier and courierapp, and the web host has both a {path} form and
    // a /{path} form.
    super(Collections.unmodifiableList(Arrays.<DeepLinkEntry>asList(
        new DeepLinkEntry("http://courier.example/dpl/{webType}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("https://courier.example/dpl/{webType}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("courier://payment/{transactionCode}/success", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("courierapp://payment/{transactionCode}/success", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("http://courier.example{path}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("https://courier.example{path}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("courier://{appType}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("courierapp://{appType}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("http://courier.example/{path}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("https://courier-alternate.link.example/{branchType}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("https://courier-alternate.test-link.example/{branchType}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("https://courier.link.example/{branchType}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("https://courier.example/{path}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("courier://binding/{bindingType}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("courier://bookedlockerdetail/{booking_id}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("courierapp://binding/{bindingType}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null),
        new DeepLinkEntry("courierapp://bookedlockerdetail/{booking_id}", DeepLinkEntry.Type.CLASS, com.ixvadex.pages.splash.SplashActivity.class, null)
    )), Utils.readMatchIndexFromStrings(new String[] {
        matchIndex0()
    }), new String[0]);
  }

  /**
   * Supplies the single string that Utils.readMatchIndexFromStrings parses into the match index,
   * which is passed to the base registry alongside the entry list.
   */
  private static String matchIndex0() {
    return "";
  }
}
