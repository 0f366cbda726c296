/*
 * Reduces lists of item types to a fee or surcharge, and turns day-of-week numbers into a readable
 * list of day names.
 */
package com.ixvadex.extension

import android.content.Context
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.utils.DateUtils
import java.util.Calendar

/**
 * Cumulative mode sums every item's cost, otherwise the largest is used; the result is truncated,
 * so 1.5 and 2.7 give 4 summed or 2 as max, and a null or empty list gives 0.
 */
fun List<ItemTypes>?.getEvaluatedHandlingFee(enabledCumulativeHandlingFee: Boolean, serviceType: String, packageSize: String) : Int{
    return if (enabledCumulativeHandlingFee){
        this?.sumOf { it.getRealAdditionalCostToDouble(serviceType,packageSize) }?.toInt() ?: 0
    } else {
        this?.maxOfOrNull { it.getRealAdditionalCostToDouble(serviceType,packageSize) }?.toInt() ?: 0
    }
}

fun List<ItemTypes>?.getRealSurchargeCost(serviceType: String, packageSize: String) : Int{
    return when {
        // Only the first item's surcharge counts.
        this?.isEmpty() == false -> this.firstOrNull()?.getRealSurchargeCost(serviceType,packageSize) ?: 0
        else -> 0
    }
}

fun List<Int>?.convertReadableDays(context: Context) : String {
    val days = this?.joinToString(", ") {
        val sdf = Calendar.getInstance()
        // Each value is set as Calendar.DAY_OF_WEEK on the current date, then formatted and
        // capitalized as a day name.
        sdf[Calendar.DAY_OF_WEEK] = it

        DateUtils(context).dateToString(sdf.time ,DateUtils().E_FORMAT)?.lowercase()?.capitalize() ?: ""
    } ?: ""

    // The last separator is shown as " &" instead of a comma
    return if(!days.isNullOrEmpty() && days.contains(",")){
        // For "Mon, Tue, Wed" this finds the last comma, giving "Mon, Tue & Wed".
        val lastIndex = days.lastIndexOf(",")
        "${days.substring(0, lastIndex)} ${days.substring(lastIndex).replace(",", "&")}"
    }else{
        days
    }
}
