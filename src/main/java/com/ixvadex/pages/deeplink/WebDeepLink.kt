package com.ixvadex.pages.deeplink

/**
 * Marks an activity as the handler of the web deep links (http and https on the app's site)
 * whose path follows the given templates, e.g. "/dpl/{webType}". AppDeepLinkModuleRegistry lists
 * the links declared this way.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class WebDeepLink(vararg val value: String)
