/*
 * Checks the first run. Launching from the launcher intent gives SplashActivity with its
 * forceUpdateDialog view in place. Following it leads to WalkthroughActivity. By that point, the
 * app has called backend paths containing "settings" and "on-boarding".
 */
package com.ixvadex

import com.ixvadex.pages.splash.SplashActivity
import com.ixvadex.pages.walkthrough.WalkthroughActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun firstRunGoesFromTheLauncherThroughSplashToTheOnboarding() {
        val splash = launch<SplashActivity>(launcherIntent())
        assertTrue(splash.findViewById<android.view.View>(R.id.forceUpdateDialog) != null)
        val next = follow<android.app.Activity>(splash)
        assertTrue(next.javaClass.name, next is WalkthroughActivity)
        assertTrue(calls().toString(), calls().any { it.contains("settings") } && calls().any { it.contains("on-boarding") })
    }
}
