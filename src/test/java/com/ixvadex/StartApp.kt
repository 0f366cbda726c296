/*
 * Runs the app from the launcher intent and follows up to three activity starts, waiting a bounded
 * time for each. It then pauses once more and prints the final activity's class and visible texts,
 * and renders its decor view to a PNG in the build folder. Every wait is wrapped in runCatching,
 * so a screen that opens nothing further just ends the chain.
 */
package com.ixvadex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): launches the app from the manifest's launcher activity, follows it to the screen it opens,
 * prints that activity and its visible texts, and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        println("backend stand-in: ${AppHost.backend.url()}")
        var activity: Activity = launch(launcherIntent())
        println("started ${activity.javaClass.name}")
        repeat(3) {
            runCatching { waitUntil(8, "the next screen") { shadowOf(activity).peekNextStartedActivity() != null } }
            // If nothing was started, this round is skipped and the current activity stays.
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            activity = launch(next)
            println("opened ${activity.javaClass.name}")
        }
        // The condition is never true, so this is a fixed pause for pending work; the timeout it
        // throws is swallowed.
        runCatching { waitUntil(5) { false } }
        println("on screen: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  text: $it") }
        val root = activity.window.decorView
        // A view that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions, so each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val shot = File(System.getProperty("app.build", "target"), "start-screenshot.png")
        shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $shot")
    }
}
