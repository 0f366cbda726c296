package com.ixvadex

import android.content.Context
import android.content.res.AssetManager
import backend.BackendServer
import java.io.File

/**
 * The host's part that a phone's platform does for the app, done once under Robolectric: the backend stand-in
 * is started and ConfigKeys' settings point at it, and the feature APKs (auth, main, ... ppob) are loaded
 * into the app's resources before activities start.
 */
object AppHost {
    val backend: BackendServer by lazy {
        BackendServer.start(0).also { server -> server.configProperties().forEach { (k, v) -> System.setProperty(k, v) } }
    }

    private val features = listOf("auth", "main", "account", "shipment", "create_shipment", "promo", "locker", "market", "ppob")

    fun start(context: Context) {
        backend
        val assets = context.assets
        val loaded = assets.getCookieNames()
        features.map { File("target/res/$it.apk").absolutePath }.filter { it !in loaded }.forEach {
            AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, it)
        }
    }

    private fun AssetManager.getCookieNames(): Set<String> =
        (1..32).mapNotNull { runCatching { AssetManager::class.java.getMethod("getCookieName", Int::class.java).invoke(this, it) as String? }.getOrNull() }.toSet()
}

/** Runs the main looper until [done] holds (the app's network calls answer on other threads), or fails after [seconds]. */
fun waitUntil(seconds: Int = 20, what: String = "the app", done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
