/*
 * Reads the device's Wi-Fi MAC address as text. It starts from the WifiManager connection info, or
 * "" if there is none. Any interface named wlan0 then overrides it with colon-separated hex pairs.
 * An exception from the scan is swallowed and the last value is kept.
 */
package com.ixvadex.handler

import android.content.Context
import android.net.wifi.WifiManager
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

object MacAddressHandler {

    fun getMacAdress(context: Context): String {

        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val wifiInfo = wifiManager?.connectionInfo
        var macAddress = wifiInfo?.macAddress ?: ""

        try {
            val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (nif.name.lowercase(Locale.getDefault()) != "wlan0") continue
                // If wlan0 reports no hardware address, the assignment throws and the catch keeps
                // the earlier value.
                val macBytes: ByteArray = nif.hardwareAddress
                val res1 = StringBuilder()
                // Bytes 0A and 1B build "0A:1B:", and the next step drops the trailing colon.
                for (b in macBytes) res1.append(String.format("%02X:", b))
                if (res1.isNotEmpty()) res1.deleteCharAt(res1.length - 1)
                macAddress = res1.toString()
            }
        } catch (ex: Exception) {
        }

        return macAddress
    }

}
