package com.ixvadex.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.data.source.Prefs
import com.ixvadex.main.MainActivity
import com.ixvadex.await
import com.ixvadex.idle
import com.ixvadex.rowWith
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddNewAddressTest : AppTest() {
    /** The member's User JSON as the server holds it now. */
    private fun me(token: String): JsonObject {
        val c = java.net.URL(AppHost.backend.url().trimEnd('/') + "/v1/me").openConnection() as java.net.HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject.let { it.getAsJsonObject("data") ?: it }
    }

    /** Leaves [token]'s member signed in as the app's login does (the User JSON in Prefs, first run over), starts from the launcher and opens the Account tab. */
    private fun accountTab(token: String): MainActivity {
        Prefs(app).apply { user = me(token).toString(); isFirstTime = false }
        val main = follow<MainActivity>(launch(launcherIntent()))
        main.findViewById<View>(com.ixvadex.main.R.id.menuAccount).performClick()
        idle()
        return main
    }

    /** Hands the result [screen] finished with back to the screen that started it for a result. */
    private fun Activity.answer(screen: Activity) {
        assertTrue(screen.isFinishing)
        shadowOf(this).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    @Test
    fun addNewOtherAddressByPickingAPlace() {
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val phone = "081277700310"
        val token = AppHost.backend.store().createUser(phone, "123456", "Alamat Baru").get("api_token").asString
        val main = accountTab(token)
        main.supportFragmentManager.findFragmentById(com.ixvadex.main.R.id.fragmentContainer)!!.requireView().findViewById<View>(com.ixvadex.main.R.id.savedAddressContainer).performClick()
        await("the saved addresses") { shadowOf(main).peekNextStartedActivity() != null }
        // Started here rather than by follow, so that the screen can be resumed when the form closes.
        val opened = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST") val screen = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<Activity>, opened).setup()
        val saved = screen.get()
        assertEquals("com.ixvadex.savedAddress.SavedAddressActivity", saved.javaClass.name)
        // "Other address" opens the location selector, which opens the app's picker.
        saved.findViewById<View>(R.id.otherAddressBtn).performClick()
        val selector = follow<Activity>(saved)
        assertEquals(com.ixvadex.ModuleNavigator.LOCATION_SELECTOR, selector.javaClass.name)
        val picker = follow<Activity>(selector)
        // Without the internal search, the picker asks the Places SDK, which asks the Google REST stand-in.
        AppHost.backend.store().setFeature("internal_autocomplete_address", "disabled")
        try {
            picker.findViewById<EditText>(com.ixvadex.R.id.textInputSearch).setText("monumen")
            val list = picker.findViewById<RecyclerView>(com.ixvadex.R.id.listLocation)
            await("the predictions") { list.rowWith("Monumen Nasional") != null }
            list.rowWith("Monumen Nasional")!!.performClick()
            await("the picked place") { picker.isFinishing }
        } finally {
            AppHost.backend.store().setFeature("internal_autocomplete_address", "enabled")
        }
        selector.answer(picker)
        saved.answer(selector)
        // The address form opens with the picked place; the user names it and saves.
        val detail = follow<Activity>(saved)
        await("the address form") { detail.findViewById<TextView>(R.id.textInputAddress).text.isNotEmpty() }
        val address = detail.findViewById<TextView>(R.id.textInputAddress).text.toString()
        assertTrue(address, "Jakarta Pusat" in address)
        detail.findViewById<TextView>(R.id.textInputName).text = "Rumah Ibu"
        detail.findViewById<TextView>(R.id.textInputPhone).text = "81277700311"
        detail.findViewById<View>(R.id.saveBtn).performClick()
        await("the saved address") { detail.isFinishing }
        assertTrue(calls().toString(), "POST v2/me/address-book" in calls())
        val held = me(token).getAsJsonArray("address_list").map { it.asJsonObject }.single()
        assertEquals(listOf("Rumah Ibu", address, "Monumen Nasional", "10110", "-6.175392", "false"),
            listOf("label", "address", "displayed_address", "zip_code", "latitude", "is_home").map { held.get(it).asString })
        // Back on the list, the new address is shown under its label.
        screen.pause().resume()
        await("the new address in the list") { saved.findViewById<RecyclerView>(R.id.addressRv).rowWith("Rumah Ibu") != null }
    }
}
