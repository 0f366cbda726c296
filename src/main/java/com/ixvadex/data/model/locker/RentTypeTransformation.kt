/*
 * Converts a Gson JsonArray of rent-type objects into RentType values in array order, reading each
 * nested price object field by field through the getString, getInt and isNotNull extensions.
 */
package com.ixvadex.data.model.locker

import com.google.gson.JsonArray
import com.ixvadex.extension.getInt
import com.ixvadex.extension.getString
import com.ixvadex.extension.isNotNull

@JvmInline
value class RentTypeTransformation(val array: JsonArray) {
    fun transform(language: String): List<RentType> {
        val list = mutableListOf<RentType>()
        // Each element must be a JSON object, since asJsonObject throws otherwise.
        array.forEach {
            with(it.asJsonObject) {
                val rentTimeUnit = getString("rentTimeUnit")
                // When the mouthPriceList key fails isNotNull, the RentType gets an empty list
                // instead of failing.
                val mouthPriceList = if(isNotNull("mouthPriceList")){
                    this["mouthPriceList"].asJsonArray.map {jsonElement->
                        with(jsonElement.asJsonObject) {
                            getInt("maximumHour")
                            val maximumHour = getInt("maximumHour")
                            val maximumPrice = getInt("maximumPrice")
                            // return@with makes this MouthPriceList the result of the with block,
                            // which map then collects.
                            return@with MouthPriceList(
                                getString("dimension"),
                                getInt("freeLocker"),
                                getString("mouthName"),
                                getInt("normalPrice"),
                                getInt("overduePrice"),
                                maximumHour,
                                maximumPrice
                            )
                        }
                    }
                } else emptyList()
                list.add(
                    RentType(
                        rentTimeUnit,
                        mouthPriceList
                    )
                )
            }
        }
        return list
    }
}
