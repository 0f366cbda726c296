/*
 * Fills the display-only fields of a DetailShipment in place and returns the same instance.
 * Delivery and pickup windows are rendered from HHMM integers. Item type, parcel size and extra
 * packaging labels come from JSON lists cached in Prefs, matched against the first package detail
 * or the shipment's packaging codes. The pdo display date is taken from the status logs.
 */
package com.ixvadex.data.repository.shipmentRepository

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.shipment.DetailExtraPackaging
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.source.Prefs
import com.ixvadex.utils.DateUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Every step mutates this receiver, and only the first packageDetail entry is read or written.
 */
fun DetailShipment.transform(prefs: Prefs, context: Context): DetailShipment {
    // Transform deliveryTimeRangeDisplay
    val deliveryMinTimeRaw: Int = deliveryAddress?.minTime ?: 800
    val deliveryMaxTimeRaw: Int = deliveryAddress?.maxTime ?: 2200

    // LocalDateTime.withHour rejects 24, so a max of 2400 or more takes the plain string path: 800
    // and 2400 give "8:00 - 24:00", without zero padding.
    if (deliveryMaxTimeRaw < 2400) {
        // Only the hour survives: 830 / 100 = 8, so minutes always show as :00.
        val selectedTimeLocal =
            LocalDateTime.now().withHour(deliveryMinTimeRaw / 100).withMinute(0)
        val selectedTimeLocalMax =
            LocalDateTime.now().withHour(deliveryMaxTimeRaw / 100).withMinute(0)
        deliveryAddress?.deliveryTimeRangeDisplay =
            selectedTimeLocal.format(DateTimeFormatter.ofPattern("HH:mm")) + " - " + selectedTimeLocalMax.format(
                DateTimeFormatter.ofPattern("HH:mm")
            )

    } else
        deliveryAddress?.deliveryTimeRangeDisplay =
            (deliveryMinTimeRaw / 100).toString() + ":00" + " - " + (deliveryMaxTimeRaw / 100).toString() + ":00"

    // Transform timeRangeDisplay
    val pickupMinTimeRaw: Int = pickupAddress?.minTime ?: 800
    val pickupMaxTimeRaw: Int = pickupAddress?.maxTime ?: 2200
    if (pickupMaxTimeRaw < 2400) {
        val selectedTimeLocal =
            LocalDateTime.now().withHour(pickupMinTimeRaw / 100).withMinute(0)
        val selectedTimeLocalMax =
            LocalDateTime.now().withHour(pickupMaxTimeRaw / 100).withMinute(0)
        pickupAddress?.timeRangeDisplay =
            selectedTimeLocal.format(DateTimeFormatter.ofPattern("HH:mm")) + " - " + selectedTimeLocalMax.format(
                DateTimeFormatter.ofPattern("HH:mm")
            )

    } else
        pickupAddress?.timeRangeDisplay =
            (pickupMinTimeRaw / 100).toString() + ":00" + " - " + (pickupMaxTimeRaw / 100).toString() + ":00"

    // dateDisplay

    val dateUtils = DateUtils(context)
    pickupAddress?.dateDisplay =
        dateUtils.toDateShipmentFormat(pickupAddress?.pickupDate ?: "0000-00-00T00:00:00Z", false, false)

    // Transform itemTypesDisplay
    val itemTypeList = prefs.itemType?: "[]"
    val cLang = prefs.language?:"en"
    val itemTypes : List<ItemTypes>  = Gson().fromJson(itemTypeList,object : TypeToken<List<ItemTypes>>() {}.type)
    // Keeps configured types whose value appears in the first package's item, in prefs order.
    val itemsDetail = itemTypes.filter { itemTypes->packageDetail?.get(0)?.item?.contains(itemTypes.value)==true  }
    val filteredItemTypes = mutableListOf<ItemTypes>()
    // Copies the matching per-shipment additional cost onto each kept type, mutating the parsed
    // objects that are then stored in itemTypes.
    itemsDetail.forEach { itemType ->
        packageDetail?.get(0)?.itemTypeDetails?.find { it.itemType == itemType.value }
            ?.let { itemTypeDetail ->
                itemType.additionalCost = itemTypeDetail.additionalCost.toString()
            }
        filteredItemTypes.add(itemType)
    }
    // Any language other than "en" gets the indo label.
    val itemTypeFiltered = itemsDetail.map { item -> if (cLang == "en") item.lang.en else item.lang.indo }
    val display = itemTypeFiltered.joinToString(separator = "\n")
    packageDetail?.get(0)?.itemTypes=itemsDetail
    packageDetail?.get(0)?.itemTypesDisplay = display

    //sizeDisplay

    val sizeList = prefs.parcelSize?: "[]"
    val parcelSize : List<ParcelSize>  = Gson().fromJson(sizeList,object : TypeToken<List<ParcelSize>>() {}.type)
    val size = parcelSize.filter { size->packageDetail?.get(0)?.size.equals(size.value,ignoreCase = true)  }
    // Uses the first parcel size in prefs whose value matches this size, ignoring case.
    size.firstOrNull()?.let { packageDetail?.get(0)?.sizeDisplay = it.displayName }



    // extra packaging
    val packagingList = prefs.extraPackaging
    val finalList  = ArrayList<DetailExtraPackaging>()

        val extraPackaging : List<ExtraPackaging>  = Gson().fromJson(packagingList,object : TypeToken<List<ExtraPackaging>>() {}.type)
        extraPackagingList?.forEach { packaging ->
            for (definition in extraPackaging) {

                // Only the first matching definition is used; codes with no definition are left
                // out of both the text and extraPackagingDisplays.
                if (packaging.code == definition.value) {
                    finalList.add(packaging.copy(displayName = definition.displayName))
                    break
                }
            }

        }
    // Each line is quantity, a space, then the name, so qty 2 starts the line with "2 ".
    val extraPackagingDisplay = finalList.joinToString("\n") { extraPackaging -> extraPackaging.qty.toString() +" "+ extraPackaging.displayName }
    this.extraPackagingDisplay = extraPackagingDisplay
    extraPackagingDisplays = finalList
    //pdo date time
    val log = logs?.firstOrNull{ (it.status ?: "").toLowerCase() == "pdo" }
    // With no pdo log the display becomes an empty string.
    images?.pdo?.pdoDateDisplay=log?.createdAt?:""
    return this
}
