/*
 * Picks the additional cost or surcharge text from an ItemTypes by service type and package size
 * code, and parses it with NumberUtils. The result is 0.0 for a null receiver, a null field, a
 * value that fails to parse, or an unknown size code. The Int variants truncate that Double.
 */
package com.ixvadex.extension

import com.ixvadex.Constants
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.utils.NumberUtils

fun ItemTypes?.getRealAdditionalCostToDouble(serviceType: String, packageSize: String): Double {
    if (this == null) {
        return 0.0
    }

    // "PAXEL BIG" uses the single additionalCost whatever the package size. Other services choose
    // a value by size code.
    return if ("PAXEL BIG" == serviceType) {
        NumberUtils.parseNumber(additionalCost ?: "0") ?: 0.0
    } else {
        when (packageSize) {
            "CUS" -> {
                NumberUtils.parseNumber(additionalCostCustom ?: "0") ?: 0.0
            }
            "SML" -> {
                NumberUtils.parseNumber(additionalCostSmall ?: "0") ?: 0.0
            }
            "MED" -> {
                NumberUtils.parseNumber(additionalCostMedium ?: "0") ?: 0.0
            }
            "LAR" -> {
                NumberUtils.parseNumber(additionalCostLarge ?: "0") ?: 0.0
            }
            else -> 0.0
        }
    }
}

fun ItemTypes?.getRealAdditionalCostToInt(serviceType: String, packageSize: String): Int {
    // toInt truncates toward zero, so a parsed 2500.9 returns 2500.
    return this?.getRealAdditionalCostToDouble(serviceType, packageSize)?.toInt() ?: 0
}

fun ItemTypes?.getRealSurchargeCostToDouble(serviceType: String, packageSize: String): Double {
    if (this == null) {
        return 0.0
    }

    // Size-based surcharges apply only to services in Constants.multiServiceType or "LEW@TBOX".
    // "PAXEL BIG" is excluded even if it is listed. The recycle and envelope checks run only when
    // this test fails.
    return if ("PAXEL BIG" != serviceType && (Constants.multiServiceType.contains(serviceType) || serviceType == "LEW@TBOX")) {
        when (packageSize) {
            "CUS" -> {
                NumberUtils.parseNumber(surchargeCustom ?: "0") ?: 0.0
            }
            "SML" -> {
                NumberUtils.parseNumber(surchargeSmall ?: "0") ?: 0.0
            }
            "MED" -> {
                NumberUtils.parseNumber(surchargeMedium ?: "0") ?: 0.0
            }
            "LAR" -> {
                NumberUtils.parseNumber(surchargeLarge ?: "0") ?: 0.0
            }
            else -> 0.0
        }
    } else if (serviceType == "PAXEL RECYCLE") {
        // "PAXEL RECYCLE" always uses the large surcharge and "PAXEL AMPLOP" the small one,
        // ignoring packageSize.
        NumberUtils.parseNumber(surchargeLarge ?: "0") ?: 0.0
    } else if (serviceType == "PAXEL AMPLOP") {
        NumberUtils.parseNumber(surchargeSmall ?: "0") ?: 0.0
    } else {
        // Any other service falls back to the flat surcharge field.
        NumberUtils.parseNumber(surcharge ?: "0") ?: 0.0
    }
}

fun ItemTypes?.getRealSurchargeCost(serviceType: String, packageSize: String): Int {
    return this?.getRealSurchargeCostToDouble(serviceType, packageSize)?.toInt() ?: 0
}
