/*
 * Turns a locker JSON object into a LockerDetail. It reads the scalar fields, rewrites opening
 * hours as 24-hour text, maps the categories, and flattens every cabinet's mouths into one list
 * with string and drawable ids for each size. It then picks one mouth for each size name. All work
 * happens in a single call to transform, and the value class holds only the JsonObject.
 */
package com.ixvadex.data.model.locker

import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.extension.getDouble
import com.ixvadex.extension.getInt
import com.ixvadex.extension.getString
import com.ixvadex.extension.isNotNull
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

@JvmInline
value class LockerDetailTransformation(val json: JsonObject) {

    /**
     * Throws ParseException when the opening hours split into two parts that don't parse as
     * hour:minute. The language code only chooses the text used when the locker is closed.
     */
    @Throws(ParseException::class)
    fun transform(language: String): LockerDetail {
        val id = json.getString("id")
        val provider = json.getString("lockerGroup")
        val areaOrBuilding = json.getString("areaOrBuilding")
        val address = json.getString("address")
        val freeLocker = json.getInt("freeLocker")
        val latitude = json.getDouble("latitude")
        val longitude = json.getDouble("longitude")
        val name = json.getString("name")

        val overdueType = json.getString("overdueType")

        val zoneId = json.getString("zoneId")


        // For example, "8:00-17:30" becomes "08:00 - 17:30". The k pattern takes hours 1-24, so
        // "24:00" comes out as "00:00".
        val opHours = if (json.isNotNull("operationalHours")) {
            val operationalHours = json.getString("operationalHours").split("-")

            if (operationalHours.size == 2) {
                // normalize operating hours to HH:mm
                val sdf = SimpleDateFormat("k:mm", Locale.getDefault())
                val df = SimpleDateFormat("HH:mm", Locale.getDefault())

                val hourA = df.format(sdf.parse(operationalHours[0]))
                val hourB = df.format(sdf.parse(operationalHours[1]))

                "$hourA - $hourB"
            } else {
                // Text that doesn't split into exactly two parts, such as a value with no dash or
                // with several dashes, is passed through unchanged.
                json.getString("operationalHours")
            }
        } else {
            // Any language other than "en" gets "Tutup".
            if (language == "en") "Closed" else "Tutup"
        }

        val categories = if (json.isNotNull("categoryList")) {
            val groupList = ArrayList<LockerCategory>()

            json["categoryList"].asJsonArray.forEach { item ->
                val group = item.asJsonObject

                // This id shadows the locker id above and holds the category's own id.
                val id = group.getString("id")
                val groupName = group.getString("categoryName")
                groupList.add(LockerCategory(id, groupName))
            }

            groupList
        } else {
            emptyList()
        }

        val lockerMouths = if (json.isNotNull("cabinets")) {
            val mouthList = ArrayList<LockerMouth>()
            // Mouths from all cabinets are merged in cabinet order, so which cabinet a mouth came
            // from is lost.
            json["cabinets"].asJsonArray.forEach { element ->
                val listMouth = element.asJsonObject["mouths"].asJsonArray
                val mouths = ArrayList<LockerMouth>()
                listMouth.forEach { item ->

                    val enable = item.asJsonObject.getString("status").equals("ENABLE", true)
                    var mouthName = ""
                    var mouthId = ""
                    var mouthDimension = ""
                    // Without a mouthType, the name, id and dimension stay empty, so the title and
                    // icon fall to -1 below.
                    if (item.asJsonObject.isNotNull("mouthType")) {
                        item.asJsonObject["mouthType"].asJsonObject.apply {
                            mouthName = this.getString("name")
                            // The dimension is trimmed and suffixed, so " 30x40 " becomes "30x40
                            // cm".
                            mouthDimension = this.getString("dimention").trim() + " cm"
                            mouthId = this.getString("id")
                        }
                    }
                    val usePrice = item.asJsonObject.getInt("usePrice")
                    val overduePrice = item.asJsonObject.getInt("overduePrice")

                    // Only these nine exact, case-sensitive names get a string resource, and any
                    // other name gives -1.
                    val title = when (mouthName) {
                        "S" -> R.string.small
                        "M" -> R.string.medium
                        "L" -> R.string.large
                        "XL" -> R.string.extra_large
                        "S Food" -> R.string.small_food
                        "M Food" -> R.string.medium_food
                        "L Food" -> R.string.large_food
                        "XL Food" -> R.string.extra_large_food
                        "SELIBOX" -> R.string.selibox
                        else -> -1
                    }

                    // These are the same names as for the title, and each one picks its enabled or
                    // disabled drawable from the status read above.
                    val icon = when (mouthName) {
                        "S" -> if (enable) R.drawable.img_locker_small else R.drawable.ic_img_locker_small_disable// small_locker_icon
                        "M" -> if (enable) R.drawable.img_locker_medium else R.drawable.ic_img_locker_medium_disable//medium_locker_icon
                        "L" -> if (enable) R.drawable.img_locker_large else R.drawable.ic_img_locker_large_disable// large_locker_icon
                        "XL" -> if (enable) R.drawable.img_locker_xl else R.drawable.ic_img_locker_xl_disable// extra_large_locker_icon
                        "S Food" -> if (enable) R.drawable.img_locker_small_food else R.drawable.ic_img_locker_small_food_disable//small_locker_icon_food
                        "M Food" -> if (enable) R.drawable.img_locker_medium_food else R.drawable.ic_img_locker_medium_food_disable//medium_locker_icon_food
                        "L Food" -> if (enable) R.drawable.img_locker_large_food else R.drawable.ic_img_locker_large_food_disable//large_locker_icon_food
                        "XL Food" -> if (enable) R.drawable.img_locker_xl_food else R.drawable.ic_img_locker_xl_food_disable//extra_large_locker_icon_food
                        "SELIBOX" -> if (enable) R.drawable.img_locker_se_li else R.drawable.ic_img_locker_se_li_disable//se_li_locker_icon
                        else -> -1
                    }

                    mouths.add(LockerMouth(mouthId, mouthName, title, icon, mouthDimension, usePrice, overduePrice, enable))
                }
                // Each cabinet's mouths are collected first and then appended, which keeps their
                // order within the cabinet.
                mouthList.addAll(mouths)
            }
            mouthList
        } else {
            // A missing cabinets key gives an empty list, which leaves every size slot below null.
            arrayListOf<LockerMouth>()
        }

        // Each of the nine size slots sorts all mouths with disabled ones first, reverses the list
        // so enabled ones come first, then takes the first mouth with that exact name, or null.
        // The sort is stable and then reversed, so equal mouths come out in reverse input order.
        // For S mouths [disabled, enabled A, enabled B] the list becomes [B, A, disabled], and B
        // is chosen.
        return LockerDetail(
            id,
            areaOrBuilding,
            address,
            freeLocker,
            latitude,
            longitude,
            name,
            opHours,
            overdueType,
            zoneId,
            provider,
            categories,
            lockerMouths.sortedWith { first, second -> compareValues(first.isEnable, second.isEnable) }.reversed().firstOrNull { it.name == "S" },
            lockerMouths.sortedWith { first, second -> compareValues(first.isEnable, second.isEnable) }.reversed().firstOrNull { it.name == "S Food" },
            lockerMouths.sortedWith { first, second -> compareValues(first.isEnable, second.isEnable) }.reversed().firstOrNull { it.name == "M" },
            lockerMouths.sortedWith { first, second -> compareValues(first.isEnable, second.isEnable) }.reversed().firstOrNull { it.name == "M Food" },
            lockerMouths.sortedWith { first, second -> compareValues(first.isEnable, second.isEnable) }.reversed().firstOrNull { it.name == "L" },
            lockerMouths.sortedWith { first, second -> compareValues(first.isEnable, second.isEnable) }.reversed().firstOrNull { it.name == "L Food" },
            lockerMouths.sortedWith { first, second -> compareValues(first.isEnable, second.isEnable) }.reversed().firstOrNull { it.name == "XL" },
            lockerMouths.sortedWith { first, second -> compareValues(first.isEnable, second.isEnable) }.reversed().firstOrNull { it.name == "XL Food" },
            lockerMouths.sortedWith { first, second -> compareValues(first.isEnable, second.isEnable) }.reversed().firstOrNull { it.name == "SELIBOX" }
        )
    }
}
