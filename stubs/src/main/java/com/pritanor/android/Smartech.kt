// Stand-in for the Smartech engagement/analytics SDK (com.pritanor.android): plain; the events and profile it is given go nowhere, as no Smartech service is reached.
package com.pritanor.android

import android.app.Application
import android.content.Context
import android.location.Location
import java.lang.ref.WeakReference

class Smartech private constructor() {
    fun initializeSdk(application: Application) {}

    fun setUserLocation(location: Location) {}

    fun trackAppInstallUpdateBySmartech() {}

    fun logoutAndClearUserIdentity(clearUserIdentity: Boolean) {}

    fun trackEvent(eventName: String, payload: HashMap<String, Any>?) {}

    fun setUserIdentity(userIdentity: String) {}

    fun login(userIdentity: String) {}

    fun updateUserProfile(profile: HashMap<String, Any>) {}

    companion object {
        private val instance = Smartech()

        @JvmStatic
        fun getInstance(context: WeakReference<Context>): Smartech = instance
    }
}
