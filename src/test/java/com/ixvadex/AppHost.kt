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
        val apks = features.map { File(System.getProperty("app.build", "target"), "res/$it.apk").absolutePath }
        // listed as the app's installed splits, so every Resources the app makes (each activity's) holds them
        val loadedApk = android.app.Application::class.java.getDeclaredField("mLoadedApk").apply { isAccessible = true }.get(context.applicationContext)
        loadedApk.javaClass.getDeclaredField("mSplitResDirs").apply { isAccessible = true }.set(loadedApk, apks.toTypedArray())
        val assets = context.assets
        val loaded = assets.getCookieNames()
        apks.filter { it !in loaded }.forEach {
            AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, it)
        }
        // A phone creates the manifest's content providers as the app starts (Facebook's SDK initialises in its own).
        context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST") org.robolectric.Robolectric.buildContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>).create(it)
        }
    }

    /**
     * A feature loads its Koin module once per process (a lazy in its Modules.kt), while each test's MainApplication
     * starts a new Koin: after the process's first load, the modules go into the new Koin again.
     */
    fun loadFeatureModules() {
        listOf(
            { com.ixvadex.injectModule() } to com.ixvadex.viewModelModules,
            { com.ixvadex.auth.injectModule() } to com.ixvadex.auth.viewModelModules,
            { com.ixvadex.main.injectModule() } to com.ixvadex.main.viewModelModules,
            { com.ixvadex.shipment.injectModule() } to com.ixvadex.shipment.viewModelModules,
            { com.ixvadex.create_shipment.injectModule() } to com.ixvadex.create_shipment.viewModelModules,
            { com.ixvadex.promo.injectModule() } to com.ixvadex.promo.viewModelModules,
            { com.ixvadex.locker.injectModule() } to com.ixvadex.locker.viewModelModules,
            { com.ixvadex.market.injectModule() } to com.ixvadex.market.viewModelModules,
            { com.ixvadex.ppob.injectModule() } to com.ixvadex.ppob.viewModelModules,
            { com.ixvadex.credit.injectModule() } to com.ixvadex.credit.viewModelModules,
        ).forEach { (inject, module) ->
            inject()
            val loaded = org.koin.core.context.KoinContextHandler.get()._scopeRegistry.rootScope._scopeDefinition.definitions
            if (module.rootScope.definitions.any { it !in loaded }) org.koin.core.context.loadKoinModules(module)
        }
    }

    private fun AssetManager.getCookieNames(): Set<String> =
        (1..32).mapNotNull { runCatching { AssetManager::class.java.getMethod("getCookieName", Int::class.java).invoke(this, it) as String? }.getOrNull() }.toSet()
}

/** Base of the app's tests: the host is up before each test, and Koin, which each test's MainApplication starts, is stopped after it. */
abstract class AppTest {
    val app: android.app.Application get() = org.robolectric.RuntimeEnvironment.getApplication()

    companion object {
        /** The JVM has no default handler for uncaught exceptions, while Crashlytics hands each one on to the one it found. */
        @JvmStatic
        @org.junit.BeforeClass
        fun defaultUncaughtHandler() {
            if (Thread.getDefaultUncaughtExceptionHandler() == null) Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("uncaught in ${thread.name}: $e"); e.printStackTrace() }
        }
    }

    @org.junit.Before
    fun startHost() {
        AppHost.start(app)
        AppHost.loadFeatureModules()
        // The user has already allowed notifications, so no system permission screen comes first.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
    }

    @org.junit.After
    fun stopKoin() = org.koin.core.context.stopKoin()

    /** The launcher's intent for the manifest's launcher activity, as a phone's launcher sends it. */
    fun launcherIntent(): android.content.Intent {
        val main = android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        return main.setClassName(info.packageName, info.name).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** Starts the activity that [intent] names, as Android would. */
    fun <T : android.app.Activity> launch(intent: android.content.Intent): T =
        @Suppress("UNCHECKED_CAST") (org.robolectric.Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get())

    /** Waits until [from] starts another activity and starts that one. */
    fun <T : android.app.Activity> follow(from: android.app.Activity, seconds: Int = 60): T {
        waitUntil(seconds, "a screen after ${from.javaClass.simpleName}") { org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null }
        return launch(org.robolectric.Shadows.shadowOf(from).nextStartedActivity)
    }

    /** Paths of the calls the backend stand-in received. */
    fun calls(): List<String> = AppHost.backend.store().requests().map { it.get("method").asString + " " + it.get("path").asString }
}

/** Runs the main looper until [done] holds (the app's network calls answer on other threads), or fails after [seconds]. */
fun waitUntil(seconds: Int = 60, what: String = "the app", done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
