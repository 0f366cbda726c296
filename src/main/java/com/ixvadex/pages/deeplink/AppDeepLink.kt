package com.ixvadex.pages.deeplink

/**
 * Marks an activity as the handler of the app-scheme deep links (courier:// and courierapp://)
 * whose host and path follow the given templates, e.g. "{appType}" or "binding/{bindingType}".
 * AppDeepLinkModuleRegistry lists the links declared this way.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class AppDeepLink(vararg val value: String)
