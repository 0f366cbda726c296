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

/** The texts under [v] (only those on screen, unless not [shownOnly]), blank ones left out. */
fun texts(v: android.view.View, shownOnly: Boolean = true): List<String> = if (shownOnly && !v.isShown) emptyList() else
    listOfNotNull((v as? android.widget.TextView)?.text?.toString()?.takeIf { it.isNotBlank() }) +
        ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it), shownOnly) } } ?: emptyList())

/** The visible texts of [a]'s screen. */
fun screen(a: android.app.Activity) = texts(a.window.decorView)

/** Whether [activity], laid out on a phone-sized screen, shows a text holding [text]. */
fun shows(activity: android.app.Activity, text: String): Boolean = activity.window.decorView.let { root ->
    root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    texts(root).any { it.contains(text) }
}

/** Lets the main looper and the app's background work run for [millis]. */
fun idle(millis: Long = 500) = repeat((millis / 100).toInt()) {
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20)
}

/** Waits until [get] gives a value, and gives it. */
fun <T> waitFor(what: String = "the app", get: () -> T?): T {
    var v: T? = null
    waitUntil(what = what) { get().also { v = it } != null }
    return v!!
}

/** Lays the list out on a tall screen, so that every row is bound. */
fun androidx.recyclerview.widget.RecyclerView.layOut() = apply {
    measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
}

/** The first row of the list whose texts hold [text]. */
fun androidx.recyclerview.widget.RecyclerView.rowWith(text: String): android.view.View? =
    layOut().let { (0 until childCount).map { getChildAt(it) }.firstOrNull { r -> texts(r).any { t -> text in t } } }

/** The row of [list] at [position], the list laid out as tall as its rows (up to a tall screen). */
fun item(list: androidx.recyclerview.widget.RecyclerView, position: Int): android.view.View? {
    list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, list.measuredHeight)
    return list.findViewHolderForAdapterPosition(position)?.itemView
}

/** Confirms the prompt the screen shows. */
fun android.app.Activity.promptOk() {
    val prompt = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("PromptDialog") as androidx.fragment.app.DialogFragment
    prompt.dialog!!.findViewById<android.view.View>(R.id.okButton).performClick()
}

/** Taps [pin] on the app's PIN pad. */
fun typePin(pinScreen: android.app.Activity, pin: String) {
    val keys = (0..9).map { com.ixvadex.auth.R.id::class.java.getField("button$it").getInt(null) }
    pin.forEach { pinScreen.findViewById<android.widget.TextView>(keys[it - '0']).performClick() }
}

val com.google.gson.JsonObject.token: String get() = get("api_token").asString

/** The calls the backend stand-in received with [token]'s sign-in. */
fun callsOf(token: String) = AppHost.backend.store().requests().filter { it.get("authorization").asString == "Bearer $token" }
    .map { it.get("method").asString + " " + it.get("path").asString }

/** Starts [cls] as the app's screens do (ModuleNavigator, by class name), with [extras] and what [setup] adds. */
fun <T : android.app.Activity> AppTest.open(cls: String, extras: android.os.Bundle? = null, setup: android.content.Intent.() -> Unit = {}): T =
    launch(android.content.Intent().setClassName(app, cls).apply { extras?.let { putExtras(it) } }.apply(setup))

/** waitUntil, telling on failure what the backend received. */
fun AppTest.await(what: String, done: () -> Boolean) =
    try { waitUntil(what = what, done = done) } catch (e: IllegalStateException) { throw AssertionError("${e.message}; backend got ${calls()}") }

/** Registers [phone] and leaves it signed in as the app's login does (the User JSON with its api_token in Prefs, first run over). */
fun AppTest.signIn(phone: String, name: String = "Test Member"): com.google.gson.JsonObject {
    val user = AppHost.backend.store().createUser(phone, "123456", name)
    com.ixvadex.data.source.Prefs(app).apply { this.user = user.toString(); isFirstTime = false }
    return user
}

/** Starts the app from the launcher until Splash opens the main screen (settings cached); gives Main's intent. */
fun AppTest.toMain(): android.content.Intent {
    val splash = launch<android.app.Activity>(launcherIntent())
    waitUntil(what = "the main screen") { org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity()?.component?.className == com.ixvadex.main.MainActivity::class.java.name }
    return org.robolectric.Shadows.shadowOf(splash).nextStartedActivity
}

/** [signIn], then [toMain]. */
fun AppTest.startSignedIn(phone: String, name: String = "Test Member"): com.google.gson.JsonObject = signIn(phone, name).also { toMain() }

/** Waits until [from] starts a screen, checks that it is [cls] and starts it. */
fun <T : android.app.Activity> AppTest.next(from: android.app.Activity, cls: Class<T>): T {
    val started = waitFor("a screen after ${from.javaClass.simpleName}") { org.robolectric.Shadows.shadowOf(from).nextStartedActivity }
    org.junit.Assert.assertEquals(cls.name, started.component?.className)
    return launch(started)
}

/** Taps the item [id] of the pop-up menu on screen (the list in the latest pop-up window). */
fun AppTest.pickMenuItem(id: Int) {
    fun list(v: android.view.View): android.widget.ListView? = v as? android.widget.ListView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
    val items = waitFor("the pop-up menu") { org.robolectric.Shadows.shadowOf(app).latestPopupWindow?.contentView?.let { list(it) } }
    val position = (0 until items.adapter.count).firstOrNull { (items.adapter.getItem(it) as android.view.MenuItem).itemId == id }
    org.junit.Assert.assertTrue("menu item not offered", position != null)
    items.performItemClick(null, position!!, 0)
}

fun json(vararg kv: Pair<String, Any>) = com.google.gson.JsonObject().apply { kv.forEach { (k, v) -> add(k, com.google.gson.Gson().toJsonTree(v)) } }

/** A shipment's end at [name]'s place, as the create-shipment screens send it. */
fun place(name: String, lat: Double, lng: Double, zip: String, phone: String) = json("name" to name, "phone" to phone,
    "address" to "$name, Jakarta", "latitude" to lat.toString(), "longitude" to lng.toString(), "zip_code" to zip, "regency" to "Jakarta Pusat",
    "estimated_date" to "2030-01-02T00:00:00", "estimated_time_minimum" to 800, "estimated_time_maximum" to 1100)

/** The fragment shown in [a]'s navigation host. */
fun navHostChild(a: androidx.fragment.app.FragmentActivity) = a.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments?.firstOrNull()

/** Hands each screen that asked for a map (getMapAsync, when its fragment's activity is created, or the activity itself) the map, as the SDK does. */
fun AppTest.handMapsOver() = app.registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: android.app.Activity, state: android.os.Bundle?) {
        (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentActivityCreated(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment, state: android.os.Bundle?) {
                (f as? com.google.android.gms.maps.OnMapReadyCallback)?.onMapReady(googleMap())
            }
        }, true)
        (activity as? com.google.android.gms.maps.OnMapReadyCallback)?.let { a -> android.os.Handler(android.os.Looper.getMainLooper()).post { a.onMapReady(googleMap()) } }
    }
    override fun onActivityStarted(activity: android.app.Activity) {}
    override fun onActivityResumed(activity: android.app.Activity) {}
    override fun onActivityPaused(activity: android.app.Activity) {}
    override fun onActivityStopped(activity: android.app.Activity) {}
    override fun onActivitySaveInstanceState(activity: android.app.Activity, state: android.os.Bundle) {}
    override fun onActivityDestroyed(activity: android.app.Activity) {}
})

/**
 * The part of Google Play services that draws maps, which this host lacks: its factories are set up as the services set them
 * up, and the screen gets a map (as getMapAsync hands it over) whose calls draw nothing.
 */
fun googleMap(): com.google.android.gms.maps.GoogleMap {
    fun stub(type: Class<*>): Any = java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
        when {
            m.name == "toString" -> "map stand-in"
            m.returnType == java.lang.Boolean.TYPE -> false
            m.returnType == java.lang.Float.TYPE -> 0f
            m.returnType == Integer.TYPE -> 0
            m.returnType == com.google.android.gms.maps.model.LatLng::class.java -> com.google.android.gms.maps.model.LatLng(0.0, 0.0)
            m.returnType.isInterface -> stub(m.returnType)
            else -> null
        }
    }
    val bitmaps = Class.forName("com.google.android.gms.internal.maps.zze")
    com.google.android.gms.maps.model.BitmapDescriptorFactory::class.java.getMethod("zza", bitmaps).invoke(null, stub(bitmaps))
    val camera = com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate::class.java
    com.google.android.gms.maps.CameraUpdateFactory::class.java.getMethod("zza", camera).invoke(null, stub(camera))
    return com.google.android.gms.maps.GoogleMap(stub(com.google.android.gms.maps.internal.IGoogleMapDelegate::class.java) as com.google.android.gms.maps.internal.IGoogleMapDelegate)
}

/** Calls the backend as [token]'s member (or an /_admin/ call); returns the envelope's data. */
fun api(method: String, path: String, token: String, body: com.google.gson.JsonObject? = null): com.google.gson.JsonElement {
    val c = java.net.URL(AppHost.backend.url() + path).openConnection() as java.net.HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("Authorization", "Bearer $token")
    if (body != null) {
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
    }
    val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    check(c.responseCode < 400) { "$method $path: $text" }
    return com.google.gson.JsonParser.parseString(text).let { if (it.isJsonObject && it.asJsonObject.has("data")) it.asJsonObject.get("data") else it }
}
