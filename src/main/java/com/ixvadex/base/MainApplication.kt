/*
 * Sets up the application process at startup and keeps a list of this app's activities that have
 * been resumed but not yet destroyed. onCreate starts crash reporting, time zone data, push
 * messaging, maps, dependency injection, analytics and marketing SDKs, and registers deep link
 * receivers. The lifecycle callbacks it registers on itself feed activitiesOnStack: resume adds an
 * entry and destroy removes it.
 */
package com.ixvadex.base

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.google.android.gms.maps.MapsInitializer
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import com.pritanor.android.Smartech
import com.pritanor.android.smartechpush.SmartPush
import com.pritanor.android.smartechpush.notification.channel.SMTNotificationChannel
import com.onesignal.OneSignal
import com.ixvadex.Analytics
import com.ixvadex.NotificationOpenedHandler
import com.ixvadex.R
import com.ixvadex.pages.deeplink.DeepLinkReceiver
import com.ixvadex.pages.forceClose.FcScreenActivity
import io.hansel.ujmtracker.HanselInternalEventsListener
import io.hansel.ujmtracker.HanselTracker
import java.lang.ref.WeakReference
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class MainApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {
    /**
     * Holds one entry per resume, so an activity resumed three times appears three times until it
     * is destroyed.
     */
    var activitiesOnStack: MutableList<String> = ArrayList()

    /**
     * Passes each internal event name and its payload on to Analytics, using the application
     * context.
     */
    private val hanselInternalEventsListener = HanselInternalEventsListener { event, payload: HashMap<String, Any> ->
        Analytics.sendNetCoreNudgeEvent(
            this@MainApplication.applicationContext,
            event,
            payload
        )
    }

    override fun onCreate() {
        // Registered before the SDK setup below, so every activity that starts later is tracked.
        this.registerActivityLifecycleCallbacks(this)
        super.onCreate()
        FirebaseApp.initializeApp(this)
        AndroidThreeTen.init(this)
        // The first level applies to logcat and the second to on-screen alerts, so debug output
        // goes only to the log.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.NONE)

        // OneSignal
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        OneSignal.setNotificationOpenedHandler(NotificationOpenedHandler(this))
        // Completing with the received notification lets it be shown while the app is in the
        // foreground.
        OneSignal.setNotificationWillShowInForegroundHandler { event -> event.complete(event.notification) }
        OneSignal.pauseInAppMessages(true)

        MapsInitializer.initialize(this)

        //Dependency Injection
        startKoin {
            androidContext(this@MainApplication)
            // Koin must be running before any component resolves dependencies from these modules.
            modules(listOf(repositoryModule, handlerModule, networkModule, viewModelModule))
        }

        // This receiver only hears broadcasts sent inside the app process through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            DeepLinkReceiver(),
            IntentFilter("com.airbnb.deeplinkdispatch.DEEPLINK_ACTION")
        )

        /* Initializing the Smartech SDK */
        Smartech.getInstance(WeakReference(applicationContext)).initializeSdk(this)

        Analytics.trackAppInstallUpdate(applicationContext)

        // Any exception during push setup is caught and dropped, so the rest of onCreate still
        // runs.
        try {
            val smartPush = SmartPush.getInstance(WeakReference(applicationContext))
            smartPush.initializeSdk()
            smartPush.fetchAlreadyGeneratedTokenFromFCM()

            // The channel ID and the visible name are the same string, with default importance.
            val builder = SMTNotificationChannel.Builder(
                "CUSTOM_SMART_TECH_CHANNEL", "CUSTOM_SMART_TECH_CHANNEL", NotificationManager.IMPORTANCE_DEFAULT
            )
            builder.setChannelDescription("For Notification from Netcore")
            builder.setNotificationSound("paxel_sound")
            val channel = builder.build()
            (SmartPush.getInstance(WeakReference(this@MainApplication)).createNotificationChannel(channel))
        } catch (e: Exception) {
        }

        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from sending this
        // broadcast to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                DeepLinkReceiver(),
                IntentFilter("com.smartech.EVENT_PN_INBOX_CLICK"), RECEIVER_NOT_EXPORTED
            )
        } else {
            // This is a third DeepLinkReceiver instance, separate from the two registered above.
            registerReceiver(
                DeepLinkReceiver(),
                IntentFilter("com.smartech.EVENT_PN_INBOX_CLICK")
            )
        }

        HanselTracker.registerListener(hanselInternalEventsListener)

        // When a crash is not caught, FcScreenActivity opens with the error drawable and a log of
        // the tracked activities.
        CaocConfig.Builder.create()
            .trackActivities(true)
            .errorDrawable(R.drawable.ic_error_tri)
            .errorActivity(FcScreenActivity::class.java).apply()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install runs after super.attachBaseContext because it needs the base context.
        MultiDex.install(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        val activityName = activity.javaClass.name
        Timber.d("onActivityResumed, activity = %s", activityName)
        // Only activities whose class name contains "com.ixvadex" are tracked, so library screens
        // are left out.
        if (activityName.contains("com.ixvadex")) {
            // For example, if MainActivity is resumed twice, the list holds two identical entries.
            activitiesOnStack.add(activityName)
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        val activityName = activity.javaClass.name
        Timber.d("onActivityDestroyed, activity = %s", activityName)
        // Matching is by class name, so destroying one instance also removes the entries of other
        // live instances of the same class.
        activitiesOnStack.removeAll { it == activityName }
    }

}
