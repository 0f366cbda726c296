/*
 * Opens a wa.me link that prefills a message to a number, which defaults to the one from
 * ConfigKeys, when the com.whatsapp package is installed. Otherwise it shows a toast and opens the
 * app's store page, trying the market scheme first and then the web store page.
 */
package com.ixvadex.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import com.ixvadex.ConfigKeys

class WhatsAppUtils(private val context: Context) {

    fun send(initialText: String, number: String = ConfigKeys.whatsappNumber()) {
        val url = "https://wa.me/${number}?text=${initialText}"
        try {
            val pm = context.packageManager
            // Serves only as a presence check. It throws NameNotFoundException when the package is
            // absent, and that selects the store branch.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val i = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            context.startActivity(i)
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(context, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT)
                .show()
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.whatsapp")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                // Reached when no installed app handles the market scheme.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")
                    )
                )
            }
            e.printStackTrace()
        }
    }
}
